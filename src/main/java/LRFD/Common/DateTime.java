/*
 * Converts between calendar instants and numbered periods within a year, each kind of period
 * picked by an integer time id. getTimeNum and getTimeYear map a Calendar to its period number and
 * the year that period belongs to, getCalendarStart maps them back to the period's first instant,
 * and getTimeNumMax gives how many periods a year has. The static add combines the three to shift
 * a date by whole periods, carrying into the neighbouring year. Instances wrap one Calendar, and
 * static helpers parse and format with SimpleDateFormat and build monthly date series.
 */
package LRFD.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class DateTime {
    /**
     * The single wrapped instant; every constructor creates its own Calendar, and clone() and
     * addDate copy it through a Date, so instances do not share one.
     */
    private Calendar calendar;
    public final static int YEAR = 1;
    public final static int MONTH = 2;
    public final static int DAY_OF_MONTH = 5;

    /**
     * Maps a time id to the Calendar field it steps: 2 gives MONTH, 5 gives HOUR_OF_DAY, and any
     * other id gives null; getTimeId does the reverse for those two fields.
     */
    public static Integer getCalendarField(int hmdicTimeId) {
        switch (hmdicTimeId ) {
            case 2:
                return Calendar.MONTH;
            case 5:
                return Calendar.HOUR_OF_DAY;
            default:
                return null;
        }
    }

    public static Integer getTimeId(int calendarField) {
        switch (calendarField) {
            case Calendar.MONTH:
                return 2;
            case Calendar.HOUR_OF_DAY:
                return 5;
            default:
                return null;
        }
    }

    /**
     * Returns a copy of the earliest non-null entry, so the caller can change it without touching
     * the array; on ties the later index wins because of <=, and an empty or all-null array gives
     * null.
     */
    public static Calendar getDateMin(Calendar [] calendar) {
        Calendar ret = null;
        for ( int i = 0; i<calendar.length; i ++ ) {
            if ( calendar[ i ] != null )
                if ( ret == null || calendar[ i ].getTimeInMillis() <= ret.getTimeInMillis() ) ret = calendar[ i ];
        }
        return ret == null ? null : ( Calendar ) ret.clone();
    }

    /**
     * Same scan as getDateMin but with >=, returning a copy of the latest non-null entry, or null
     * when there is none.
     */
    public static Calendar getDateMax(Calendar [] calendar) {
        Calendar ret = null;
        for ( int i = 0; i<calendar.length; i ++ ) {
            if ( calendar[ i ] != null )
                if ( ret == null || calendar[ i ].getTimeInMillis() >= ret.getTimeInMillis() ) ret = calendar[ i ];
        }
        return ret == null ? null : ( Calendar ) ret.clone();
    }

    /**
     * Counts calendar years inclusively, so 2000 to 2002 gives 3; months and days are ignored.
     */
    static int getYearsQ(Calendar begin, Calendar end) {
        return end.get( Calendar.YEAR ) - begin.get( Calendar.YEAR ) + 1;
    }

    /**
     * Returns 1..N, where N is the period count for the id, e.g. 1..12 for id 2; an unknown id
     * makes N -1, so the allocation throws NegativeArraySizeException, unlike getTimeNumsMax,
     * which returns null.
     */
    public static int[] getTimeNumIn(Integer timeId) {
        int [] ret = new int[ getTimeNumMax(timeId) ];
        for ( int i = 1; i <= ret.length; i ++ ) ret[ i - 1 ] = i;
        return ret;
    }

    public TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    static String defaultDateFormatString = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Month is 1-based here (1 = January); the chain ends in the six-argument constructor, which
     * converts it to Calendar's 0-based month.
     */
    public DateTime(int year, int month, int day) {
        this( year, month, day, 0, 0 );
    }

    public DateTime(long milliSec) {
        calendar = Calendar.getInstance();
        setTimeInMillis( milliSec );
    }

    public DateTime(int year, int month, int day, int hour, int min) {
        this( year, month, day, hour, min, 0 );
    }

    public DateTime(int year, int month, int day, int hour, int min, int seconds){
        calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, min, seconds);
        // Calendar.getInstance starts from the current moment and set(...) leaves its milliseconds
        // alone, so they are zeroed here to make equal inputs give equal instants.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Unlike the shorter constructors this one takes milliseconds, and it builds the calendar in
     * the default time zone through getCalendar.
     */
    public DateTime(int year, int month, int day, int hour, int min, int seconds, int MILLISECOND) {
        calendar = getCalendar( year, month, day, hour, min, seconds, MILLISECOND );
    }

    public static Calendar getCalendar(long timeInMillisec) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillisec);
        return calendar;
    }

   public static Calendar getCalendar(int year, int month, int day, int hour, int min, int seconds, int MILLISECOND) {
       return getCalendar( TimeZone.getDefault(), year, month, day, hour, min, seconds, MILLISECOND);
   }

   /**
    * Month is 1-based as in the constructors; out-of-range fields roll over because the calendar
    * is lenient by default, which isLeapYear relies on.
    */
   public static Calendar getCalendar(TimeZone tz, int year, int month, int day, int hour, int min, int seconds, int MILLISECOND) {
       Calendar calendar = Calendar.getInstance(tz);
       calendar.set(year, month - 1, day, hour, min, seconds);
       calendar.set(Calendar.MILLISECOND, MILLISECOND);
       return calendar;
   }


    public DateTime(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
    }

    public DateTime(String strDate, String strDateFormat) throws Exception {
        calendar = parce(strDate, strDateFormat);
    }

    /**
     * Parses with the given pattern, or with SimpleDateFormat's locale default pattern when the
     * pattern is empty, and returns the instant in the default time zone; text that doesn't match
     * makes parse throw ParseException.
     */
    public static Calendar parce(String strDate, String strDateFormat) throws Exception {
        SimpleDateFormat dateFormat;
        if (strDateFormat.equals("")) {
            dateFormat = new SimpleDateFormat();
        } else {
            dateFormat = new SimpleDateFormat(strDateFormat);
        }
        Date date = dateFormat.parse(strDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar parce(String strDate, String strDateFormat, TimeZone tz) throws Exception {
        SimpleDateFormat dateFormat;
        if (strDateFormat.equals("")) {
            dateFormat = new SimpleDateFormat();
        } else {
            dateFormat = new SimpleDateFormat(strDateFormat);
        }
        // The formatter's zone decides how the wall-clock fields in the text are read, so the same
        // text yields different instants for different zones.
        dateFormat.setTimeZone(tz);
        Date date = dateFormat.parse(strDate);
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Uses the same pattern that toString writes, so the text from toString() parses back to the
     * same instant.
     */
    public static Calendar parce(String strDate) throws Exception {
        return parce(strDate, defaultDateFormatString);
    }

    // difference in days (Calendar.DATE) or in minutes (Calendar.MINUTE)
    public static double diff(Calendar start, Calendar finish, int calendarField) throws Exception {
        // The difference is signed, so a finish before start gives a negative value; e.g.
        // 5,400,000 ms gives 90.0 for MINUTE and 0.0625 for DATE.
        long millis = finish.getTimeInMillis() - start.getTimeInMillis();
        switch (calendarField) {
            case Calendar.DATE:
                return millis / 1000. / 60. / 60. / 24.;
            case Calendar.MINUTE:
                return millis / 1000. / 60.;
            default:
                throw new Exception("Unknown Calendar field.");
        }
    }

    /**
     * True only on April 1 of 1981 through 1984, whatever the time of day; add uses this test to
     * adjust monthly steps that move off such a date.
     */
    public static boolean isDate19810401(Calendar cdr) {
        int year = cdr.get(Calendar.YEAR);
        if ((year >= 1981) && (year <= 1984)) {
            if (cdr.get(Calendar.MONTH) == Calendar.APRIL) {
                if (cdr.get(Calendar.DATE) == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getTwoDigitYearStart() {
        return 1930;
    }

    public String toString() {
        return toString(calendar, defaultDateFormatString);
    }

    /**
     * A null pattern falls back to the default one; formatting uses the JVM default time zone, not
     * the Calendar's own zone.
     */
    public static String toString(Calendar cdr, String strDateFormat) {
        if (strDateFormat == null) {
            strDateFormat = DateTime.defaultDateFormatString;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        return dateFormat.format(cdr.getTime());
    }

    /**
     * Every element must be a Calendar or the cast fails; each one is written as prefix, index,
     * ';', the default-format date and suffix, so with prefix "[" and suffix "]" the first is
     * [0;2000-01-01 00:00:00.000].
     */
    public static String toString(Vector cdr, String prefix, String suffix) {
        String ret = "";
        for (int i = 0; i < cdr.size(); i++) {
            ret += prefix + i + ";" + toString((Calendar)cdr.get(i), DateTime.defaultDateFormatString) + suffix;
        }
        return ret;
    }

    public static String toString(Calendar cdr) {
        return toString(cdr, defaultDateFormatString);
    }

    public String toString(String strDateFormat) {
        return toString(calendar, strDateFormat);
    }

    /**
     * Orders by instant only, ignoring time zone; anotherDate must be non-null.
     */
    public int compareTo(DateTime anotherDate) {
        return calendar.getTime().compareTo( anotherDate.calendar.getTime() );
    }

    /**
     * Counts monthly steps from dateS until one reaches or passes dateF, with dateS counted; Jan 1
     * to Mar 1 gives 3 (Jan, Feb, Mar), and Jan 1 to Mar 15 gives 4, ending at Apr 1. The do-while
     * runs at least once, so the result is at least 1 even when dateF is before dateS, and only id
     * 2 is handled.
     */
    public static int getDatesQ(int timeId, DateTime dateS, DateTime dateF) throws Exception {
        int q = Integer.MIN_VALUE;
        DateTime date;

        switch (timeId) {
        case 2:
            q = 0;
            do {
                date = addDate(timeId, dateS, q++);
            }
            while (date.calendar.getTime().compareTo( dateF.calendar.getTime() ) < 0);
                break;
            default:
                throw new Exception("switch( timeId )");
        }
        return q;
    }

    /**
     * Counts yearly occurrences of month timeNum, from the first such month start at or after
     * dateS's month to the last one at or before dateF's month, stepping 12 months; timeNum 3 with
     * dateS in May 2000 and dateF in June 2003 runs Mar 2001, Mar 2002, Mar 2003 and gives 3.
     */
    public static int getDatesQ(int timeNum, int timeId, DateTime dateS, DateTime dateF) throws Exception {
        int q = Integer.MIN_VALUE;
        DateTime date;
        switch (timeId) {
            case 2:
                q=0;
                do {
                    date = addDate(timeId, dateS.tpDateAfter(timeId, timeNum), (q * getTimeNumMax(timeId) ));
                    q++;
                } while ( date.calendar.getTime().compareTo( dateF.tpDateBefore(timeId, timeNum).calendar.getTime() ) < 0);
                break;
            default:
                throw new Exception("switch( timeId )");
        }

        return q;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Re-runs the loop that getDatesQ counted, so the array length and the stored dates match;
     * returns null when the count is below 1.
     */
    public static DateTime[] getDates(int timeId, DateTime dateS, DateTime dateF) throws Exception {
        int i = getDatesQ(timeId, dateS, dateF);
        if (i < 1) return null;
        DateTime[] s = new DateTime[i];
        DateTime date;
        switch (timeId) {
        case 2:
            i = 0;
            do {
                date = DateTime.addDate(timeId, dateS, (i));
                s[i++] = date;
            }
            while (date.calendar.getTime().compareTo(dateF.calendar.getTime()) < 0);
            break;
        default:
            throw new Exception("switch( timeId )");
        }
        return s;
    }

    /**
     * Returns the first instant of period timeNum in the given year and undoes getTimeNum; id 2
     * gives the month start and id 42 always gives April 1.
     */
    public static Calendar getCalendarStart(int year, int timeId, int timeNum) throws Exception {
        switch ( timeId ) {
          case 2:
              return getCalendar(year, timeNum, 1, 0, 0, 0, 0);
          case 4:
              // Id 4 splits each month into three parts starting on days 1, 11 and 21; timeNum 5
              // gives month 2 (5/3 = 1, plus 1 for the remainder) and, with remainder 2, day 11,
              // so Feb 11.
              int m = (timeNum / 3);
              if ((timeNum % 3) != 0) m++;
              int d = 11;
              if (((timeNum - 1) % 3) == 0) d = 1;
              else if ((timeNum % 3) == 0) d = 21;
              return getCalendar(year, m, d, 0, 0, 0, 0);
          case 22:
              // Id 22 counts two-month periods, and period 1 starts on December 1 of the previous
              // year to match getTimeYear; timeNum 3 gives April 1.
              if (timeNum == 1) return getCalendar(year - 1, 12, 1, 0, 0, 0, 0);
              else return getCalendar(year, (timeNum - 1) * 2, 1, 0, 0, 0, 0);
          case 24:
          case 49:
              // Ids 24 and 49 split each month into six parts starting on days 1, 6, 11, 16, 21
              // and 26; timeNum 8 gives month 2 with remainder 2, so Feb 6.
              int month = (timeNum / 6);
              if ((timeNum % 6) != 0) month++;
              int day = 26;
              switch (timeNum % 6) {
                case 1:
                  day = 1;
                  break;
                case 2:
                    day = 6;
                  break;
                case 3:
                    day = 11;
                  break;
                case 4:
                    day = 16;
                  break;
                case 5:
                    day = 21;
                  break;
              }
              return getCalendar(year, month, day, 0, 0, 0, 0);
          case 42:
              return getCalendar(year, 4, 1, 0, 0, 0, 0);
          case 55:
          case 56:
          case 58:
              // Ids 55, 56 and 58 number days on a 366-day scale in which 60 is always February
              // 29; in a non-leap year 60 has no date and later numbers move back one day, so 61
              // lands on March 1 (Jan 1 plus 59 days).
              if (!isLeapYear( year) && (timeNum == 60))
                  throw new Exception("Error timeId="+timeId+" in DateS for year="+year+"; timeNum="+timeNum);
              Calendar dd = getCalendar(year, 1, 1, 0, 0, 0, 0);
              if (!isLeapYear( year) && (timeNum > 60)) dd.add(Calendar.DAY_OF_YEAR, timeNum - 2);
              else dd.add(Calendar.DAY_OF_YEAR, timeNum - 1);
              return dd;
          default:
              throw new Exception("UNKNOWN timeId=" + timeId);
        }
    }

    /**
     * Only MONTH is accepted; the range is the CalendarSF's begin and end.
     */
    public static Vector getCalendarSeria(int cdrField, CalendarSF dateSF)throws Exception{
        return getCalendarSeria(cdrField, dateSF.getBegin(), dateSF.getEnd());
    }

    public static Vector getCalendarSeria(int cdrField, Calendar dateS, Calendar dateF)throws Exception{
        Vector ret = new Vector();
        // Copies the bounds so the scanner works on its own calendars rather than the caller's.
        Calendar dateS_ = (Calendar) dateS.clone();
        Calendar dateF_ = (Calendar) dateF.clone();
        switch ( cdrField ) {
          case Calendar.MONTH:
              CalendarScanner scan = new CalendarScanner(dateS_, dateF_, cdrField, null);
              scan.moveFirst();
              do {
                  // Each current position is cloned before it is stored, so the entries don't
                  // depend on the scanner's calendar object.
                  ret.add( (Calendar) scan.getCdrCur().clone());
              } while (scan.moveNext());
          break;
          default:
              throw new Exception("UNKNOWN Calendar field = " + cdrField);
        }
        return ret;
    }

    /**
     * Builds the dates counted by the four-argument getDatesQ, one per year on month timeNum;
     * returns null when the count is below 1.
     */
    public static DateTime[] getDates(int timeNum, int timeId, DateTime dateS, DateTime dateF) throws Exception {
        int i = getDatesQ(timeNum, timeId, dateS, dateF);
        if (i < 1) return null;
        DateTime [] s = new DateTime[ i ];
        DateTime date;
        switch (timeId) {
            case 2:
                i = 0;
                do {
                    date = DateTime.addDate(timeId, dateS.tpDateAfter(timeId, timeNum), (i * getTimeNumMax(timeId)) );
                    s[i++] = date;
                } while ( date.calendar.getTime().compareTo( dateF.tpDateBefore(timeId, timeNum).calendar.getTime() ) < 0);
                break;
            default:
                throw new Exception("switch( timeId )");
        }
      return s;
    }

    /**
     * Shifts a copy of date by timeQ periods of the given id and leaves the argument unchanged; a
     * zero shift returns the copy as it is.
     */
    public static Calendar add(int timeId, int timeQ, Calendar date) throws Exception {
        Calendar ret = (Calendar) date.clone();
        if (timeQ == 0) return ret;
        switch (timeId) {
            case 2:
                ret.add(Calendar.MONTH, timeQ);
                // When the start is April 1 of 1981–1984 and the result is not, one hour is taken
                // off the result.
                if (!isDate19810401(ret) && isDate19810401(date)) {
                    int diffAdd1981 = -3600000;
                    ret.add(Calendar.MILLISECOND, diffAdd1981);
                }
                break;
            case 4:
            case 24:
            case 55:
            case 56:
            case 58:
                int timeQmax = getTimeNumMax( timeId );
                // Splits timeQ into whole years and a remainder; integer division truncates toward
                // zero, so with 36 periods timeQ 40 gives yearShift 1 and tnShift 4, while timeQ
                // -5 gives yearShift 0 and tnShift -5.
                int yearShift = (int) (Math.signum( timeQ ) * Math.floor( Math.abs( timeQ / timeQmax ) ));
                int yearNew = getTimeYear( timeId, date ) + yearShift;
                int tnShift = timeQ - yearShift * timeQmax;
                int tnS = getTimeNum(timeId, date);
                int tnF = tnS + tnShift;
                // Carries a period number that falls outside 1..max into the neighbouring year;
                // from period 3 a shift of -5 gives -2, which becomes period 34 of the previous
                // year.
                if ( tnF <= 0) {
                    tnF = timeQmax + tnF;
                    yearNew--;
                }
                else if ( tnF > timeQmax) {
                    tnF = tnF - timeQmax;
                    yearNew++;
                }
                // The result is the start of the target period, so the time of day and the
                // position within the period are dropped.
                ret = getCalendarStart( yearNew, timeId, tnF);
                break;
            case 5:
                ret.add(Calendar.HOUR, timeQ);
                break;
            case 19:
                ret.add(Calendar.DATE, timeQ);
                break;
            case 42:
                // Id 42 has one period per year; only dates that getTimeNum puts in it (November
                // through April) can be shifted, and then by whole years.
                if (getTimeNum(timeId, date) == 1)
                    ret = getCalendarStart(getTimeYear(timeId, date) + timeQ, timeId, getTimeNum(timeId, date));
                else
                    throw new Exception("error! incorrect date for PERIOD_N_A");
                break;
            default:
                throw new Exception("DateTime.Add: UNKNOWN timeId" + timeId);
        }
        return ret;
    }

    /**
     * Adds months (id 2) or days (id 19) to a copy using plain Calendar arithmetic, without the
     * period alignment or the 1981–1984 hour adjustment that add applies.
     */
    public static DateTime addDate(int timeId, DateTime date, int timeQ) throws Exception {
        DateTime dateRet = new DateTime(date.getDate());
        switch (timeId) {
            case 2 :
                dateRet.calendar.add(Calendar.MONTH, timeQ);
                break;
            case 19 :
                dateRet.calendar.add(Calendar.DATE, timeQ);
                break;
            default:
              throw new Exception("UNKNOWN timeId");
        }
        return dateRet;
      }

      public void add(int timeId, int timeQ)throws Exception {
        calendar = add(timeId, timeQ, calendar);
      }

      /**
       * Moves to the next or previous value listed in timeIn, wrapping into the neighbouring year
       * (id 2, 1-based months) or day (id 5, hours); with timeIn {1,4,7,10} at October going
       * forward it wraps to index 0, adds a year and sets January. The current month or hour must
       * itself appear in timeIn.
       */
      public void add(int hmdicTimeId, int [] timeIn, boolean isForward) throws Exception {
          int i, shiftUpperTime = 0;
          int cdrTime, cdrUpperTime, timeInAdd;
          switch (hmdicTimeId) {
              case 2:
                  cdrTime = Calendar.MONTH;
                  cdrUpperTime = Calendar.YEAR;
                  i = Support.getIndexOf(timeIn, this.calendar.get(cdrTime )+1 );
                  // timeIn holds 1-based months, so -1 converts back to Calendar's 0-based MONTH;
                  // hours need no shift.
                  timeInAdd = -1;
                  break;
              case 5:
                  cdrTime = Calendar.HOUR_OF_DAY;
                  cdrUpperTime = Calendar.DATE;
                  i = Support.getIndexOf(timeIn, this.calendar.get(cdrTime ) );
                  timeInAdd = 0;
                  break;
              default:
                  throw new Exception("UNKNOWN hmdicTimeId=" + hmdicTimeId);
          }
          // A negative index from the lookup means the current value is not in timeIn, which ends
          // in the exception below.
          if (i >= 0 ) {
              if ( (i + 1 == timeIn.length) && (isForward ) ) {
                  i = 0;
                  shiftUpperTime = 1;
              }
              else if ( (i == 0) && ( !isForward ) ) {
                  i = timeIn.length - 1;
                  shiftUpperTime = -1;
              }
              else
                  i += ( isForward ?1:-1);

              if ( shiftUpperTime != 0 )
                  this.calendar.add(cdrUpperTime, shiftUpperTime);

              this.calendar.set(cdrTime, (timeIn[i] + timeInAdd));
          }
          else
              throw new Exception("Date and timeIn is not compatible.");
      }

      /**
       * Returns the year a date's period belongs to: December counts toward the next year for ids
       * 8, 11, 22 and 28, and November and December do for id 42, so Dec 2000 with id 22 is period
       * 1 of 2001.
       */
      public static int getTimeYear(int timeId, Calendar date) throws Exception {
          int yearIn = date.get(Calendar.YEAR);
          int monthIn = date.get(Calendar.MONTH)+1;
          if ( ( (monthIn == 12) && ((timeId == 8 ) || ( timeId == 11) ||
                                    ( timeId == 22) || ( timeId == 28 ) )
              ) || ( ( (monthIn == 11) || (monthIn == 12) ) && (timeId == 42) ) )
                  return yearIn + 1;
          return yearIn;
      }

      /**
       * Returns the 1-based number of the period that holds date within its year, the reverse of
       * getCalendarStart; id 5 returns the hour 0..23 instead.
       */
      public static int getTimeNum(int timeId, Calendar date) throws Exception {
          int month = date.get(Calendar.MONTH)+1;
          switch ( timeId ) {
              case 2 :
                  return month;

             case 5 :
                 return date.get(Calendar.HOUR_OF_DAY);

             case 4 :
                 // Id 4 has three periods per month, days 1–10, 11–20 and 21 onward; Feb 15 gives
                 // 3*1 + 2 = 5.
                 int day = date.get( Calendar.DATE);
                 int tnDec = 3 * date.get(Calendar.MONTH);
                 if ( day<=10)
                     tnDec++;
                 else
                     if (day <=20)
                         tnDec += 2;
                     else
                         tnDec += 3;
                 return tnDec;
             case 8:
                 // December opens period 1, matching getTimeYear; Jan and Feb give 1, Mar gives 2,
                 // and so on.
                 return (month == 12) ? 1 : (int) Math.floor( month / 3d ) + 1;
             case 22:
                 return (month == 12) ? 1 : (int) Math.floor( month / 2d ) + 1;
             case 24:
                 // Id 24 uses five-day blocks per month, with days 26 and later capped into the
                 // sixth block, so the 31st gives (30/5 = 6, capped to 5) + 1 within its month.
                 int tnPent = ((date.get( Calendar.DATE)-1) / 5);
                 if ( tnPent > 5)
                     tnPent = 5;
                 return 6 * date.get( Calendar.MONTH)+ tnPent + 1 ;
             case 42:
                 // Id 42 returns 1 for November through April and -1 for any other month.
                 return ( ( month >= 11) && (month <= 12) ) ||
                     ( ( month >= 1) && (month <= 4) )
                     ? 1 : -1;
             case 43:
                 return 1;
             case 55:
             case 56:
             case 58:
                 int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
                 int year = date.get(Calendar.YEAR);
                // In a non-leap year, days from March 1 on are counted one higher so that 60 stays
                // February 29 in every year; March 1 is day 60 and becomes 61.
                if (!isLeapYear( year) && (dayOfYear >= 60)) return ++dayOfYear;
                else return dayOfYear;
                default : throw new Exception("UNKNOWN timeId = " + timeId );
             }
        }

        /**
         * Converts a period number between ids through the start of the old period in 2000, a leap
         * year, so day number 60 is valid; id 4 number 5 starts Feb 11, which gives 2 for id 2.
         */
        public static int getNewTimeNum ( int timeIdOld, int timeNumOld, int timeIdNew ) throws Exception {
            Calendar dateS = getCalendarStart(2000, timeIdOld, timeNumOld);
            return getTimeNum(timeIdNew, dateS);
        }

        // number of periods of the given kind, or -1 for an unknown timeId
        public static int getTimeNumMax ( int timeId ) {
            switch ( timeId ) {
                case 2  : return 12;
                case 4  : return 36;
                case 5  : return 24;
                case 6  : return 60;
                case 7  : return 4;
                case 8  : return 4;
                case 9  : return 1;
                case 11 : return 1;
                case 15 : return 1;
                case 16 : return 1;
                case 18 : return 2;
                case 22 : return 6;
                case 24 : return 72;
                case 42 : return 1;
                case 43 : return 1;
                case 55 :
                case 56 :
                case 58 : return 366;
                default : return -1;
            }
        }

        /**
         * Like getTimeNumIn, but returns null for an unknown id instead of failing.
         */
        public static int [] getTimeNumsMax ( int timeId ) {
            int numMax = getTimeNumMax ( timeId );
            if ( numMax == -1 )
                return null;
            int [] ret = new int [ numMax ];
            for ( int i = 0; i < numMax; i ++ )
                ret[ i ] = i+1;
            return ret;
        }

        /**
         * For id 2, returns the start of month timeNum in this year if this date's month is at or
         * before it, else in the next year; the day is ignored, so Mar 20 with timeNum 3 gives Mar
         * 1 of the same year. Other ids give null.
         */
        public DateTime tpDateAfter ( int timeId, int timeNum ) {
            DateTime dateAfter = null;
            switch ( timeId ) {
                case 2        :
                    if ( get( Calendar.MONTH ) <= timeNum )
                        dateAfter = new DateTime ( get ( Calendar.YEAR), timeNum, 1 );
                    else
                        dateAfter = new DateTime ( get ( Calendar.YEAR) + 1, timeNum, 1 );
                    break;
            }

            return dateAfter;
        }

        /**
         * Mirror of tpDateAfter: month timeNum in this year if this date's month is at or after
         * it, else in the previous year; null for ids other than 2.
         */
        public DateTime tpDateBefore ( int timeId, int timeNum ) {
            DateTime dateBefore = null;
            switch ( timeId ) {
                case 2        :
                    if ( get( Calendar.MONTH ) >= timeNum )
                        dateBefore = new DateTime ( get ( Calendar.YEAR), timeNum, 1 );
                    else
                        dateBefore = new DateTime ( get ( Calendar.YEAR) - 1, timeNum, 1 );
                    break;
            }

            return dateBefore;
        }

        /**
         * For id 2, adds timeNumCount months to a copy; a zero count returns a copy for any id,
         * while other ids with a non-zero count return null.
         */
        public DateTime tpDateShift(int timeNumCount, int timeId) {
            DateTime dateOut = null;
            if ( timeNumCount == 0 )
                return clone();
            switch (timeId) {
                case 2:
                    dateOut = clone();
                    dateOut.calendar.add( Calendar.MONTH, timeNumCount);
                    break;
            }
            return dateOut;
        }

        public DateTime clone() {
            return new DateTime(getDate());
        }

        /**
         * Reads a Calendar field with MONTH shifted to 1..12, the convention that tpDateAfter and
         * tpDateBefore compare against.
         */
        public int get( int CalendarField ) {
            int i = calendar.get(CalendarField);
            return i + ((CalendarField == Calendar.MONTH) ? 1 : 0);
        }

        /**
         * Always returns a copy; if one argument is null it returns a copy of the other, and equal
         * dates give a copy of d2 (the same holds in min).
         */
        public static DateTime max(DateTime d1, DateTime d2) {
            if ((d1==null)||(d2==null)) {
                if ((d1==null)&&(d2==null)) return null;
                if (d1==null) return d2.clone();
                return d1.clone();
            }
            return (d1.compareTo(d2)>0)?d1.clone():d2.clone();
        }

        public static DateTime min(DateTime d1, DateTime d2) {
            if ((d1==null)||(d2==null)) {
                if ((d1==null)&&(d2==null)) return null;
                if (d1==null) return d2.clone();
                return d1.clone();
            }
            return (d1.compareTo(d2)<0)?d1.clone():d2.clone();
        }

        public void setTimeInMillis(long timeInMillis) {
          calendar.setTimeInMillis( timeInMillis );
        }

        public long getTimeInMillis() {
          return calendar.getTimeInMillis();
        }

        /**
         * Converts a millisecond step to minutes, so 60000 gives 1.0.
         */
        public static double getTimeStepMinute (long timeStepInMillis) throws Exception{
          return timeStepInMillis / 1000. / 60.;
        }

        /**
         * возвращает количество временных интервалов, не вошедших в массив cdr
         * @param cdr Calendar[]
         * @return int
         */
        public static int getHoleQ(Calendar [] cdr) throws Exception {
            // The step comes from the first two entries, and every later gap must be a whole
            // multiple of it; each missing multiple counts as one hole, so 0, 10, 40 ms gives step
            // 10 and 2 holes (20 and 30).
            long tim1, tim2,  step = cdr.length < 2 ? 0 : cdr[1].getTimeInMillis() - cdr[0].getTimeInMillis();
            int ret = 0;
            for (int i=0; i<cdr.length-1; i++) {
				// All entries must share one time zone.
				if ( !cdr[i].getTimeZone().equals( cdr[i+1].getTimeZone() ) ) {
					throw new Exception("ERROR: TIMEZONE IS NOT NON UNOFORM: "+ i); 
				}
				
                tim1 = cdr[i].getTimeInMillis();
                tim2 = cdr[i+1].getTimeInMillis();
				if ( tim1 >= tim2 ) {
					throw new Exception("ERROR: ARRAY IS NOT SORTED: "+ i + "/" + DateTime.toString( cdr[i]) + "/"  + DateTime.toString( cdr[i+1]) );
				}				
                tim1 += step;
                // Walks forward one step at a time until it reaches the next entry; overshooting
                // means the gap is not a multiple of the step.
                while (tim1 != tim2) {
                    if (tim1>=tim2) {
						throw new Exception("ERROR: TIME STEP IS NOT NON UNOFORM: "+
										i + "/" + DateTime.toString( cdr[i]) + "/" + DateTime.toString( cdr[i+1]) );
					}
                    tim1=tim1+step;
                    ret++;
                }
            }
            return ret;
        }

     static boolean isLeapYear(int year) {
         // Builds February 29 on a lenient calendar; in a non-leap year it rolls to March 1, so
         // neither test holds.
         Calendar d = getCalendar(year, 2, 29, 0, 0, 0, 0);
         if ((d.get(Calendar.MONTH)==Calendar.FEBRUARY)||
             (d.get(Calendar.DATE) ==29)) return true;
         return false;
     }
}

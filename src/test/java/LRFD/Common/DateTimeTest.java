/*
 * Checks the DateTime, CalendarSF and CalendarScanner date helpers by asserting exact formatted
 * results for fixed inputs. Every test runs with the default zone forced to UTC by utc(), so
 * expected strings and instants do not depend on the host zone. The one test that switches zones
 * calls utc() again in a finally block. The integer period codes passed to DateTime are used only
 * as the assertions define them.
 */
package LRFD.Common;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateTimeTest {

    /**
     * Runs once before the class. Changing the JVM default zone affects every later test in the
     * same JVM, so it must hold for all of them.
     */
    @BeforeClass
    public static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Builds a midnight Calendar for the given day, so time of day never leaks into expected
     * strings.
     */
    static Calendar cdr(int year, int month, int day) {
        return DateTime.getCalendar(year, month, day, 0, 0, 0, 0);
    }

    static String str(Calendar c) {
        return DateTime.toString(c, "yyyy-MM-dd HH:mm");
    }

    @Test
    public void datesByPeriods() throws Exception {
        DateTime d = new DateTime("2020-03-15 06:00", "yyyy-MM-dd HH:mm");
        assertEquals("2020-03-15 06:00:00.000", d.toString());
        Calendar c = DateTime.parce(d.toString());
        // For 2020-03-15 06:00, code 2 yields 3 and code 24 yields 15, the month and the day of
        // month. Code 55 yields 75 both here and for 2021-03-15, so that number is the same in a
        // leap and a non-leap year.
        assertEquals(3, DateTime.getTimeNum(2, c));
        assertEquals(8, DateTime.getTimeNum(4, c));
        assertEquals(6, DateTime.getTimeNum(5, c));
        assertEquals(15, DateTime.getTimeNum(24, c));
        assertEquals(75, DateTime.getTimeNum(55, c));
        assertEquals(75, DateTime.getTimeNum(55, cdr(2021, 3, 15)));
        assertEquals(2021, DateTime.getTimeYear(42, cdr(2020, 11, 15)));
        // Code 4 has 36 numbers per year. Adding with it lands on the 1st, 11th or 21st at
        // midnight, as the expected results here and in addAcrossYear show.
        assertEquals(36, DateTime.getTimeNumMax(4));
        assertEquals(3, DateTime.getNewTimeNum(4, 8, 2));
        assertEquals("2020-03-11 00:00", str(DateTime.getCalendarStart(2020, 24, 15)));

        // add keeps the time of day for codes 2, 5 and 19 but returns midnight for codes 4, 24, 42
        // and 58, as the expected strings show.
        assertEquals("2020-05-15 06:00", str(DateTime.add(2, 2, c)));
        assertEquals("2020-04-01 00:00", str(DateTime.add(4, 2, c)));
        assertEquals("2020-03-15 09:00", str(DateTime.add(5, 3, c)));
        assertEquals("2020-03-20 06:00", str(DateTime.add(19, 5, c)));
        assertEquals("2020-03-16 00:00", str(DateTime.add(24, 1, c)));
        assertEquals("2022-04-01 00:00", str(DateTime.add(42, 1, cdr(2021, 4, 1))));
        assertEquals("2020-03-17 00:00", str(DateTime.add(58, 2, c)));

        // The end date is inclusive: January to March 2020 gives three month starts, and getDatesQ
        // agrees with the array length.
        DateTime[] months = DateTime.getDates(2, new DateTime(2020, 1, 1), new DateTime(2020, 3, 1));
        assertEquals(3, DateTime.getDatesQ(2, new DateTime(2020, 1, 1), new DateTime(2020, 3, 1)));
        assertEquals("2020-02-01 00:00", months[1].toString("yyyy-MM-dd HH:mm"));
        // Asking for number 7 of code 2 between March 2018 and October 2020 picks one July 1 per
        // year, 2018 through 2020.
        DateTime[] julys = DateTime.getDates(7, 2, new DateTime(2018, 3, 1), new DateTime(2020, 10, 1));
        assertEquals(3, julys.length);
        assertEquals("2018-07-01", julys[0].toString("yyyy-MM-dd"));
        assertEquals("2020-07-01", julys[2].toString("yyyy-MM-dd"));

        // Points at hours 0, 1, 3 and 6 skip hours 2, 4 and 5, so three holes are counted.
        Calendar[] hours = {cdr(2020, 1, 1), DateTime.add(5, 1, cdr(2020, 1, 1)), DateTime.add(5, 3, cdr(2020, 1, 1)), DateTime.add(5, 6, cdr(2020, 1, 1))};
        assertEquals(3, DateTime.getHoleQ(hours));

        DateTime a = new DateTime(2020, 1, 1), b = new DateTime(2021, 1, 1);
        assertEquals(0, DateTime.min(a, b).compareTo(a));
        assertEquals(0, DateTime.max(a, b).compareTo(b));
        // A null argument to max is passed over and the other date is returned.
        assertEquals(0, DateTime.max(null, a).compareTo(a));
        assertEquals("2020-04-01", a.tpDateShift(3, 2).toString("yyyy-MM-dd"));
    }

    /**
     * Covers year boundaries in both directions and the leap day. Code 55 from 2020-02-28 reaches
     * Feb 29, and negative counts step back across New Year.
     */
    @Test
    public void addAcrossYear() throws Exception {
        assertEquals("2021-01-01 00:00", str(DateTime.add(4, 1, cdr(2020, 12, 25))));
        assertEquals("2020-12-21 00:00", str(DateTime.add(4, -1, cdr(2021, 1, 5))));
        assertEquals("2022-01-11 00:00", str(DateTime.add(4, 40, cdr(2020, 12, 1))));
        assertEquals("2021-01-01 00:00", str(DateTime.add(24, 1, cdr(2020, 12, 28))));
        assertEquals("2020-01-01 00:00", str(DateTime.add(24, -72, cdr(2021, 1, 1))));
        assertEquals("2020-02-29 00:00", str(DateTime.add(55, 1, cdr(2020, 2, 28))));
        assertEquals("2022-01-01 00:00", str(DateTime.add(56, 1, cdr(2021, 12, 31))));
        assertEquals("2020-12-31 00:00", str(DateTime.add(55, -1, cdr(2021, 1, 1))));
    }

    /**
     * Each case expects an exception: code 42 from a June date (April 1 worked above), the unknown
     * code 99, number 60 for code 55, and hour points that are not in ascending order.
     */
    @Test
    public void periodErrors() {
        assertThrows(Exception.class, () -> DateTime.add(42, 1, cdr(2021, 6, 1)));
        assertThrows(Exception.class, () -> DateTime.add(99, 1, cdr(2021, 6, 1)));
        assertThrows(Exception.class, () -> DateTime.getCalendarStart(2021, 55, 60));
        assertThrows(Exception.class, () -> DateTime.getHoleQ(new Calendar[]{cdr(2020, 1, 2), cdr(2020, 1, 3), cdr(2020, 1, 1)}));
    }

    @Test
    public void stepThroughAllowedNumbers() throws Exception {
        // add with an array of allowed numbers jumps to the next (true) or previous (false)
        // allowed month and wraps into the next or prior year: Nov 2020 goes to Feb 2021, then May
        // 2021, and two steps back return to Nov 2020.
        int[] months = {2, 5, 11};
        DateTime d = new DateTime(2020, 11, 10);
        d.add(2, months, true);
        assertEquals("2021-02-10", d.toString("yyyy-MM-dd"));
        d.add(2, months, true);
        assertEquals("2021-05-10", d.toString("yyyy-MM-dd"));
        d.add(2, months, false);
        d.add(2, months, false);
        assertEquals("2020-11-10", d.toString("yyyy-MM-dd"));

        // From 18:00 the next allowed hour in {0,6,12,18} is midnight of the following day.
        DateTime h = new DateTime(2020, 1, 1, 18, 0);
        h.add(5, new int[]{0, 6, 12, 18}, true);
        assertEquals("2020-01-02 00:00", h.toString("yyyy-MM-dd HH:mm"));
        h.add(5, new int[]{0, 6, 12, 18}, false);
        assertEquals("2020-01-01 18:00", h.toString("yyyy-MM-dd HH:mm"));

        // h is back at 18:00, which is not in {0,12}, so stepping is refused with this message.
        Exception e = assertThrows(Exception.class, () -> h.add(5, new int[]{0, 12}, true));
        assertEquals("Date and timeIn is not compatible.", e.getMessage());
    }

    @Test
    public void parceInTimeZone() throws Exception {
        // The default zone is Moscow, but parce gets UTC explicitly. The expected millis and hour
        // 0 show that the zone argument wins for both the instant and the calendar fields.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            Calendar c = DateTime.parce("2020-01-01 00:00", "yyyy-MM-dd HH:mm", TimeZone.getTimeZone("UTC"));
            assertEquals(1577836800000L, c.getTimeInMillis());
            assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        } finally {
            utc();
        }
    }

    @Test
    public void dateRangesAndScanning() throws Exception {
        // The range runs from 2000-01-01 to 2001-12-31 at midnight, which is 366 + 365 - 1 = 730
        // days between the two midnights, times 1440 minutes.
        CalendarSF sf = new CalendarSF(2000, 1, 1, 2001, 12, 31);
        assertTrue(sf.isBelong(cdr(2001, 6, 1)));
        assertFalse(sf.isBelong(cdr(2002, 1, 1)));
        assertEquals(2, sf.getYearsQ());
        assertEquals(730 * 24 * 60, sf.getDiffMin(), 0);
        assertTrue(sf.equals(new CalendarSF(sf)));
        assertFalse(sf.equals(new CalendarSF(cdr(2000, 1, 1), cdr(2001, 12, 30))));
        // equals tells a null bound from a set one on either side, while two ranges with all
        // bounds null are equal.
        assertFalse(new CalendarSF(null, cdr(2001, 12, 31)).equals(sf));
        assertFalse(new CalendarSF().equals(new CalendarSF(null, cdr(2001, 12, 31))));
        assertFalse(new CalendarSF().equals(new CalendarSF(cdr(2000, 1, 1), null)));
        assertTrue(new CalendarSF().equals(new CalendarSF()));

        // Months 1 and 7 in each of the two years give four points.
        assertEquals(4, new CalendarScanner(sf, Calendar.MONTH, new int[]{1, 7}).getTimeNumQ());
        // Both bounds are included: 00:00 and 12:00 on Jan 1 plus 00:00 on Jan 2 make three.
        // moveFirst is called before moveNext.
        CalendarScanner hours = new CalendarScanner(cdr(2000, 1, 1), cdr(2000, 1, 2), Calendar.HOUR_OF_DAY, new int[]{0, 12});
        assertEquals(3, hours.getTimeNumQ());
        hours.moveFirst();
        hours.moveNext();
        assertEquals("2000-01-01 12:00", str(hours.getCdrCur()));
        // A null allowed-number array takes every month, January to March inclusive.
        CalendarScanner before1981 = new CalendarScanner(cdr(1981, 1, 1), cdr(1981, 3, 1), Calendar.MONTH, null);
        assertEquals(3, before1981.getTimeNumQ());
        before1981.moveFirst();
        assertEquals("1981-01-01 00:00", str(before1981.getCdrCur()));

        // The series steps by one month from Jan 15 and keeps the day. June 15 lies after the June
        // 1 finish, so the five dates end at May 15.
        Vector seria = DateTime.getCalendarSeria(Calendar.MONTH, new CalendarSF(2000, 1, 15, 2000, 6, 1));
        assertEquals(5, seria.size());
        assertEquals("2000-05-15 00:00", str((Calendar) seria.get(4)));

        // Only checks that a started-then-finished timer reports a non-negative duration.
        CalendarSF run = CalendarSF.printStarted("job");
        run.printFinished();
        assertTrue(run.getDiffMin() >= 0);
    }

    @Test
    public void rangeErrors() {
        // Reversed bounds are rejected by both range types and by the scanner. The scanner also
        // rejects Calendar.DATE as its field.
        assertThrows(Exception.class, () -> new CalendarSF(2001, 1, 1, 2000, 1, 1));
        assertThrows(Exception.class, () -> new CalendarSF(cdr(2001, 1, 1), cdr(2000, 1, 1)));
        assertThrows(Exception.class, () -> new CalendarScanner(cdr(2001, 1, 1), cdr(2000, 1, 1), Calendar.MONTH, null));
        assertThrows(Exception.class, () -> new CalendarScanner(cdr(2000, 1, 1), cdr(2001, 1, 1), Calendar.DATE, null));
    }
}

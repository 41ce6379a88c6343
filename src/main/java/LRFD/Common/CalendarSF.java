package LRFD.Common;

import java.util.Calendar;

/**
 *
 * class for date region
 */
public class CalendarSF {

    private Calendar begin = null;
    private Calendar end = null;
    String name;

    public CalendarSF() {
    }

    public CalendarSF(String name) {
        this.name = name;
    }

    /**
     * Months are 1-based here and converted to Calendar's 0-based months, e.g. (2020, 1, 15, ...)
     * sets January 15. The same instance can be reused because setBegin and setEnd store clones.
     */
    public CalendarSF(int yearS, int monthS, int dayS, int yearF, int monthF, int dayF) throws Exception
    {
        Calendar date = Calendar.getInstance();
        date.clear();
        // clear() zeroes the time fields, so both bounds fall at midnight in the default time
        // zone.
        date.set(yearS, monthS - 1, dayS);
        // Begin is set while end is still null, so the order check only runs once end is set.
        this.setBegin(date);
        date.clear();
        date.set(yearF, monthF - 1, dayF);
        this.setEnd(date);
    }

    public CalendarSF(Calendar begin, Calendar end) throws Exception {
        initialize(begin, end);
    }

    public CalendarSF(CalendarSF dateSF) throws Exception {
        // Bounds go through the setters, which clone them, so the copy shares no Calendar with
        // dateSF.
        initialize(dateSF.begin, dateSF.end);
    }

    /**
     * Initialize date region
     *
     * @param begin
     * @param end
     * @throws Exception
     */
    private void initialize(Calendar begin, Calendar end) throws Exception {

        // Begin before end: end is still null here, so only the final test() can reject the pair.
        this.setBegin(begin);
        this.setEnd(end);

        test();
    }

    /**
     * Returns the stored instance, not a copy; changing it skips the begin <= end check.
     */
    public Calendar getBegin() {
        return begin;
    }

    /**
     * Minutes between begin and end; -1 when either bound is null.
     */
    public double getDiffMin() throws Exception {
        if ((begin != null) && (end != null)) {
            return DateTime.diff(begin, end, Calendar.MINUTE);
        } else {
            return -1;
        }
    }

    /**
     * Check that begin is not after end
     *
     * @throws Exception
     */
    private void test() throws Exception {

        // Equal instants pass; a null bound disables the check.
        if ((begin != null) && (end != null) && (begin.getTimeInMillis() > end.getTimeInMillis())) {
            throw new Exception("begin > end");
        }
    }

    /**
     * On failure the new begin has already replaced the old one before the exception is thrown.
     */
    public void setBegin(Calendar begin) throws Exception {
        if (begin != null) {
            this.begin = (Calendar) begin.clone();
            test();
        } else {
            this.begin = null;
        }
    }

    /**
     * set start date part
     *
     * @param year
     * @param month
     * @param day
     * @throws Exception
     */
    public void setBegin(int year, int month, int day) throws Exception {

        // Reuses the existing Calendar in place, so references obtained from getBegin() see the
        // change.
        if (begin == null) {
            begin = Calendar.getInstance();
        }
        begin.clear();
        begin.set(year, month - 1, day);

        test();
    }

    /**
     * set end date part
     *
     * @param year
     * @param month
     * @param day
     * @throws Exception
     */
    public void setEnd(int year, int month, int day) throws Exception {

        if (end == null) {
            end = Calendar.getInstance();
        }
        end.clear();
        end.set(year, month - 1, day);

        test();
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) throws Exception {

        if (end != null) {
            this.end = (Calendar) end.clone();
            test();
        } else {
            this.end = null;
        }
    }

    /**
     * Convert date region to string
     *
     * @return
     */
    @Override
    public String toString() {
        return (begin == null ? "NULL" : DateTime.toString(begin)) + " - " + (end == null ? "NULL" : DateTime.toString(end));
    }

    /**
     * Convert date region to string
     *
     * @return
     */
    public String toString(String format) {
        return DateTime.toString(begin, format) + " - " + DateTime.toString(end, format);
    }

    /**
     * Dates are same or not
     *
     * @param date
     * @return
     */
    public boolean equals(CalendarSF date) {
        // Bounds are compared by instant, and null matches only null on the same side. This
        // overloads rather than overrides Object.equals, so equals(Object) and hash collections
        // still use identity. A null argument throws.
        return (((date.begin != null) && (date.end != null)) && (begin != null) && (end != null) && (date.begin.getTimeInMillis() == begin.getTimeInMillis()) && (date.end.getTimeInMillis() == end.getTimeInMillis()))
                || ((date.begin == null) && (date.end != null) && (begin == null) && (end != null) && (date.end.getTimeInMillis() == end.getTimeInMillis()))
                || ((date.begin != null) && (date.end == null) && (begin != null) && (date.begin.getTimeInMillis() == begin.getTimeInMillis()) && (end == null))
                || ((date.begin == null) && (date.end == null) && (begin == null) && (end == null));
    }

    /**
     * Date in this region?
     *
     * @param date
     * @return
     */
    public boolean isBelong(Calendar date) {

        // A null bound leaves that side open; both non-null bounds are inclusive.
        if (begin == null) {

            if (end == null) {
                return true;
            } else if (date.getTimeInMillis() <= end.getTimeInMillis()) {
                return true;
            } else {
                return false;
            }

        } else if (end == null) {

            if (date.getTimeInMillis() >= begin.getTimeInMillis()) {
                return true;
            } else {
                return false;
            }
        } else if ((date.getTimeInMillis() >= begin.getTimeInMillis()) && (date.getTimeInMillis() <= end.getTimeInMillis())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * * Print that the calculation started and return a date region with the name obj as started
     * @param name название для печатания
     * @return 
     */
    public static CalendarSF printStarted(String name) throws Exception {
        CalendarSF ret = new CalendarSF(name);
        ret.printStarted();
        return ret;
    }

    /**
     * Print that the calculation started at current time
     */
    private void printStarted() throws Exception {
        // End is cleared first so a leftover end earlier than now cannot make setBegin throw.
        this.setEnd((Calendar) null);
        this.setBegin(Calendar.getInstance());
        System.out.println(this.name + ": started at "+DateTime.toString(this.begin));
    }
    
    /**
     * Печатаем, что считалось заданное время
     * @throws Exception
     */
    public void printFinished() throws Exception
    {
        this.setEnd(Calendar.getInstance());
        // If begin was never set, the elapsed time printed is -1.
        System.out.println(this.name + ": finished at "+DateTime.toString(this.end) + ". Time elapsed "+getDiffMin()+" min.");
    }

    /**
     * Количество лет в промежутке
     */
    public int getYearsQ()
    {
        return DateTime.getYearsQ(getBegin(), getEnd());
    }

}

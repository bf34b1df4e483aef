package jsx.ametyst;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time split into calendar fields, in GMT or in the local time zone. Times are epoch
 * milliseconds; months are 0-based (0 = January) and days of the week 0-based from Sunday (0 =
 * Sunday, 6 = Saturday). Weeks of the year follow ISO 8601 (weeks start on Monday).
 */
public class DateBuilder {

    private final GregorianCalendar calendar;

    /**
     * A builder in GMT.
     */
    public DateBuilder() {
        this(false);
    }

    /**
     * @param local true for the local time zone, false for GMT
     */
    public DateBuilder(boolean local) {
        // The zone is fixed here; every field getter and setter reads and writes in it.
        calendar = new GregorianCalendar(local ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT"));
        // Weeks starting Monday with at least four days in week 1 give ISO 8601 numbering, where
        // week 1 holds the year's first Thursday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
    }

    public long getGMTTime() {
        return calendar.getTimeInMillis();
    }

    public void setGMTTime(long time) {
        calendar.setTimeInMillis(time);
    }

    /**
     * Sets the same epoch milliseconds as setGMTTime; the fields then read in this builder's zone.
     */
    public void setLocalTime(long time) {
        calendar.setTimeInMillis(time);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The calendar is lenient, so out-of-range values roll over: setMonth(12) gives January of the
     * next year.
     */
    public void setMonth(int month) {
        calendar.set(Calendar.MONTH, month);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setDayOfMonth(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public int getDayOfWeek() {
        // Calendar numbers Sunday 1 to Saturday 7; subtracting SUNDAY gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Sets the second and clears the milliseconds: the times Date builds are whole seconds.
     */
    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
        // Only this setter touches the milliseconds; the others leave them as they were.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Day of the year, 1 for January 1st.
     */
    public int getDayOfYear() {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public int getWeek() {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public int getDaysInMonth() {
        // Depends on the month and year currently set, for example 29 for February 2024.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isLeapYear() {
        return calendar.isLeapYear(getYear());
    }

    public boolean isDST() {
        // Daylight saving at the builder's current instant, never true for GMT.
        return calendar.getTimeZone().inDaylightTime(calendar.getTime());
    }

    /**
     * Offset of this builder's zone from GMT at the current time, daylight saving included, in
     * milliseconds.
     */
    public long getZoneOffset() {
        // A zone seven hours east of GMT gives 25200000.
        return calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
    }

    /**
     * The zone this builder reads its fields in (GMT for a GMT builder).
     */
    public TimeZone getLocalTimeZone() {
        return calendar.getTimeZone();
    }

    /**
     * ISO 8601 date-time, for example "2024-03-05T14:07:09+07:00".
     */
    public String printISO8601() {
        return print("yyyy-MM-dd'T'HH:mm:ssXXX");
    }

    /**
     * RFC 2822 date-time, for example "Tue, 05 Mar 2024 14:07:09 +0700".
     */
    public String printDate() {
        return print("EEE, dd MMM yyyy HH:mm:ss Z");
    }

    private String print(String pattern) {
        // Locale.US keeps day and month names in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Offsets print in this builder's zone; for GMT the XXX pattern prints "Z" and the Z
        // pattern prints "+0000".
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Formats a time in GMT.
     * @param time      epoch milliseconds
     * @param format    java.text.SimpleDateFormat pattern
     */
    public static String formatGMT(long time, String format) {
        // A new formatter each call keeps this static method free of shared SimpleDateFormat
        // state, which is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(new java.util.Date(time));
    }
}

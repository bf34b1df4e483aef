package jsx.ametyst;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a date or date-time text into a DateBuilder. The date is Y-m-d when it starts with a
 * four-digit year, d-m-Y otherwise; its parts are separated by '/', '.' or '-' (as Date.separator).
 * An optional time H:i or H:i:s follows after a space or a 'T'. A date without a time is taken at
 * 00:00:00.
 */
public class DateTokenizer {

    /**
     * Matches "05-03-2024 14:07" and "2024/3/5T14:07:09"; each separator may be any of the three,
     * and surrounding spaces are allowed.
     */
    private static final Pattern DATE_TIME = Pattern.compile(
            "\\s*(\\d{1,4})[/.-](\\d{1,2})[/.-](\\d{1,4})(?:[\\sT]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?\\s*");

    private final String text;
    private final DateBuilder builder;

    /**
     * @param text      the text to read
     * @param builder   holds the default time, returned when the text is not a date
     */
    public DateTokenizer(String text, DateBuilder builder) {
        this.text = text;
        this.builder = builder;
    }

    /**
     * @return the time the text gives, in epoch milliseconds, or the builder's default time when
     *         the text is not a valid date or date-time
     */
    public long parse() {
        Matcher m = DATE_TIME.matcher(text);
        if (!m.matches()) {
            return builder.getGMTTime();
        }
        // Only a four-digit first part counts as a year: "24-03-05" reads as day 24, month 3, year
        // 5.
        boolean yearFirst = m.group(1).length() == 4;
        int year = Integer.parseInt(yearFirst ? m.group(1) : m.group(3));
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(yearFirst ? m.group(3) : m.group(1));
        int hour = m.group(4) != null ? Integer.parseInt(m.group(4)) : 0;
        int minute = m.group(5) != null ? Integer.parseInt(m.group(5)) : 0;
        int second = m.group(6) != null ? Integer.parseInt(m.group(6)) : 0;

        // Out-of-range times fall back to the default instead of rolling into the next day.
        if (!Date.isDate(month, day, year) || hour > 23 || minute > 59 || second > 59) {
            return builder.getGMTTime();
        }

        // These calls write into the caller's builder, which no longer holds the default time
        // after a successful parse.
        builder.setYear(year);
        // The text's month is 1-based, the builder's 0-based.
        builder.setMonth(month - 1);
        builder.setDayOfMonth(day);
        builder.setHour(hour);
        builder.setMinute(minute);
        // This also zeroes any milliseconds left from the default time.
        builder.setSecond(second);
        return builder.getGMTTime();
    }
}

package jsx.ametyst;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Static helpers for date strings and timestamps. Text dates are split on '/', '.' or '-' and
 * described by single-letter fields (Y, m, d); timestamps are epoch milliseconds.
 */
public final class Date {
    /**
     * Regex character class used with String.split: slash, dot and hyphen all separate fields,
     * even when mixed, so "2024/03.05" gives three parts.
     */
    static final String separator = "[/.-]";
    static final DateBuilder locCalendar = new DateBuilder(true);
    static final DateBuilder gmtCalendar = new DateBuilder();
    /**
     * Shared static formatters; setFormat and setSQLDateFormat change these patterns for every
     * later caller.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static final SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These two keep their fixed patterns because the setters touch only dateFormat and
     * sqlDateFormat. The parseError flag of getDate and getTimestamp selects them.
     */
    static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static final SimpleDateFormat _sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final String[] sMonth = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    static final String[] fMonth = {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};
    /**
     * Sunday sits at both index 0 and index 7, so any day-of-week index from 0 to 7 maps to a
     * name.
     */
    static final String[] sDayOfWeek = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    static final String[] fDayOfWeek = {"Sunday", "Monday", "Tuesday", "Wednesday",
        "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * Starting from the current time gives every omitted field today's value. Hour, minute and
     * second are applied from 0 up; month, day and year only from 1 up. Month is taken 1-based and
     * stored 0-based, so 5 becomes 4.
     */
    static long createTime(DateBuilder dateBuilder, int hour, int minute, int second, int month, int day, int year, int jsx_dst) {
        long now = System.currentTimeMillis();
        dateBuilder.setLocalTime(now);
        if (hour >= 0) {
            dateBuilder.setHour(hour);
        }
        if (minute >= 0) {
            dateBuilder.setMinute(minute);
        }
        if (second >= 0) {
            dateBuilder.setSecond(second);
        }
        if (month > 0) {
            dateBuilder.setMonth(month - 1);
        }
        if (day > 0) {
            dateBuilder.setDayOfMonth(day);
        }
        if (year > 0) {
            dateBuilder.setYear(year);
        }
        return dateBuilder.getGMTTime();
    }

    //**
    // Checks if specified date exists.
    // <code>
    //  $check = DATE::isDate($string);
    // </code>
    // @param $date     date string
    // @return  boolean
    public static boolean isDate(String date) {
        // The default layout is day-month-year.
        return isDate(date, "d-m-Y");
    }

    //**
    // Checks if specified date exists.
    // <code>
    //  $check = DATE::isDate($string, $format);
    // </code>
    // @param $date     date string
    // @param $format   date format
    // @return  boolean
    public static boolean isDate(String date, String format) {
        // Date and format are split by the same separator, and part i of the format names part i
        // of the date. Any field other than d and m is read as the year. A date with fewer parts
        // than the format throws ArrayIndexOutOfBoundsException; a non-numeric part throws
        // NumberFormatException.
        String[] m = date.split(separator);
        String[] f = format.split(separator);
        int mm = 0;
        int dd = 0;
        int yy = 0;
        for (int i = 0, l = f.length; i < l; i++) {
            if (f[i].equals("d")) {
                dd = Integer.parseInt(m[i]);
            }
            else if (f[i].equals("m")) {
                mm = Integer.parseInt(m[i]);
            }
            else {
                if (f[i].equals("y")) {
                    m[i] = date(f[i]) + m[i];
                }
                yy = Integer.parseInt(m[i]);
            }
        }
        return isDate(mm, dd, yy);
    }

    //**
    // Checks if specified date exists.
    // <code>
    //  $check = DATE::isDate($month, $day, $year);
    // </code>
    // @param $month    month number
    // @param $day days number
    // @param $year     full 4-digit year number without leading zeros !!!
    // @return  boolean
    public static boolean isDate(int month, int day, int year) {
        // The year must lie in 1..32767, and the day is checked against the month's actual length:
        // isDate(2, 29, 2023) is false and isDate(2, 29, 2024) is true.
        return 1 <= year && year <= 32767
                && 1 <= month && month <= 12
                && 1 <= day && day <= daysOfMonth(month, year);
    }

    //**
    // Checks whether the year is a leap year.
    // <code>
    //  $check = DATE::isLeapYear($string);
    // </code>
    // @param $year     4-digit year
    // @return  boolean
    public static boolean isLeapYear(String year) {
        // A non-numeric string throws NumberFormatException.
        return isLeapYear(Integer.parseInt(year));
    }

    //**
    // Checks whether the year is a leap year.
    // <code>
    //  $check = DATE::isLeapYear($year);
    // </code>
    // @param $year     4-digit year
    // @return  boolean
    public static boolean isLeapYear(int year) {
        if (year % 4 != 0) {
            return false;
        }
        if (year % 400 == 0) {
            return true;
        }
        // Years up to 1582 count every fourth year as leap; later century years also need
        // divisibility by 400. So 1500 is leap here, 1900 is not, and 2000 is.
        return (year <= 1582) || (year % 100 != 0);
    }

    //**
    // Returns number of days in a month for given month/year.
    // <code>
    //  $days = DATE::daysOfMonth($month, $year);
    // </code>
    // @param $month    month number (starts from 1..12)
    // @param $year     4-digit year number
    // @return  integer
    public static int daysOfMonth(int month, int year) {
        if (month == 2) {
            // February has 29 days when the year divides by 4 and is not a century year, unless it
            // also divides by 400: 2024 and 2000 give 29, 1900 gives 28.
            return ((year % 4 > 0) || ((year % 100 <= 0) && (year % 400 > 0))) ? 28 : 29;
        } else {
            // (month - 1) % 7 is odd for April, June, September and November, giving 30. For
            // example, September gives 8 % 7 = 1, while August gives 7 % 7 = 0 and so 31.
            if ((((month - 1) % 7) % 2 > 0) == true) {
                return 30;
            } else return 31;
        }
    }

    //**
    // Takes a format string as its first parameter and produces the
    // according date string, using either the current time by default
    // or using a time value (timestamp) given as second parameter.
    //
    // <pre>
    // Supported format specifiers:
    // a - am or pm
    // A - AM or PM
    // D - three letter day string
    // d - day of month, with leading zeros
    // F - month, in a string
    // G - hours, without leading zeros
    // g - hours, 1-12, without leading zero
    // h - hours, 1-12, with leading zeros
    // H - hours, with leading zeros
    // I - daylight savings time or not
    // i - minutes with leading zeros
    // j - days of month, without leading zeros
    // l - day of week, in a string
    // L - on leap year or not
    // M - month, 3 letter string
    // m - month, with leading zeros
    // n - month, without leading zeros
    // s - seconds with leading zeros
    // t - number of days in given month
    // Y - year, 4 digits
    // y - year, 2 digits
    // w - day of week, as a number
    // U - unix time (seconds)
    // Z - timezone offset in seconds
    // O - difference to GMT in hours (like +0200)
    // T - timezone name
    // c - ISO8601 date-time
    // r - date-time printed by the calendar
    // S - english ordinal suffix, two characters (st, nd, rd, th)
    // W - week of year
    // z - day of year
    // \ - prints the next character verbatim
    // </pre>
    //
    // Any other character of the format string is printed verbatim.
    // @param $format       format string
    // @param $timestamp    time value; if not given, use the current system time
    // @return  string
    public static String date(String format) {
        return date(format, System.currentTimeMillis(), false);
    }

    public static String date(String format, long now) {
        return date(format, now, false);
    }

    public static String date(String format, long now, boolean gmt) {
        // gmt only selects which shared calendar splits the time into fields; the timestamp itself
        // is always epoch milliseconds.
        DateBuilder calendar = gmt ? gmtCalendar : locCalendar;
        // Both calendars are shared statics and setGMTTime mutates them, so the whole format pass
        // holds the lock; reading fields outside it could mix in another thread's time.
        synchronized (calendar) {
            calendar.setGMTTime(now);
            Env.TextBuilder s = new Env.TextBuilder();
            for (int i = 0, l = format.length(); i < l; ++i) {
                switch (format.charAt(i)) {
                    case 'a':        // am/pm
                        s.append(calendar.getHour() < 12 ? "am" : "pm");
                        break;

                    case 'A':        // AM/PM
                        s.append(calendar.getHour() < 12 ? "AM" : "PM");
                        break;

                    case 'd':        // day of month with leading zeros
                        s.append(calendar.getDayOfMonth() / 10);
                        s.append(calendar.getDayOfMonth() % 10);
                        break;

                    case 'D':        // three letter day
                        s.append(sDayOfWeek[calendar.getDayOfWeek()]);
                        break;

                    case 'F':        // month name as string
                        // The calendar month is 0-based, so it indexes the name tables directly,
                        // while 'm' and 'n' add 1.
                        s.append(fMonth[calendar.getMonth()]);
                        break;

                    case 'g':        // hour mod 12, single-digit
                        // Hour 0 prints 12 and hour 13 prints 1; 'h' pads the same value to two
                        // digits, as in "01".
                        s.append((calendar.getHour() % 12 == 0 ? 12 : calendar.getHour() % 12));
                        break;

                    case 'G':        // hour, single-digit
                        s.append(calendar.getHour());
                        break;

                    case 'h':        // hour mod 12, two-digit
                        int h = (calendar.getHour() % 12 == 0 ? 12 : calendar.getHour() % 12);
                        s.append(h / 10);
                        s.append(h % 10);
                        break;

                    case 'H':        // hour, two-digit
                        s.append(calendar.getHour() / 10);
                        s.append(calendar.getHour() % 10);
                        break;

                    case 'I':        // 1/0 indicates if dst is in effect
                        s.append(calendar.isDST() ? '1' : '0');
                        break;

                    case 'i':        // minutes with leading zero
                        s.append(calendar.getMinute() / 10);
                        s.append(calendar.getMinute() % 10);
                        break;

                    case 'j':        // day of month without leading zeros
                        s.append(calendar.getDayOfMonth());
                        break;

                    case 'l':        // complete day of week, "Sunday" etc.
                        s.append(fDayOfWeek[calendar.getDayOfWeek()]);
                        break;

                    case 'L':        // 0/1 - leap year or not
                        s.append(calendar.isLeapYear() ? 1 : 0);
                        break;

                    case 'M':        // month as three letter string
                        s.append(sMonth[calendar.getMonth()]);
                        break;

                    case 'm':        // month as two digits with leading zeros
                        int month = calendar.getMonth() + 1;
                        s.append(month / 10);
                        s.append(month % 10);
                        break;

                    case 'n':        // month as one or two digits without leading zeros
                        s.append(calendar.getMonth() + 1);
                        break;

                    case 's':        // seconds with leading zeros
                        s.append(calendar.getSecond() / 10);
                        s.append(calendar.getSecond() % 10);
                        break;

                    case 't':        // number of days for given month
                        s.append(calendar.getDaysInMonth());
                        break;

                    case 'w':        // day of week as a number
                        s.append(calendar.getDayOfWeek());
                        break;

                    case 'y':        // year, two digits
                        // The last two digits of the year: 2024 prints "24" and 2005 prints "05".
                        s.append(calendar.getYear() / 10 % 10);
                        s.append(calendar.getYear() % 10);
                        break;

                    case 'Y':        // year, four digits
                        // Always four digits, padded on the left: year 987 prints "0987", and
                        // digits above the thousands are dropped.
                        s.append(calendar.getYear() / 1000 % 10);
                        s.append(calendar.getYear() / 100 % 10);
                        s.append(calendar.getYear() / 10 % 10);
                        s.append(calendar.getYear() % 10);
                        break;

                    case 'U':        // UNIX time
                        // Milliseconds to whole seconds, truncated toward zero.
                        s.append(now / 1000L);
                        break;

                    case 'Z':        // sec. offset from GMT
                        s.append(calendar.getZoneOffset() / 1000L);
                        break;

                    case 'O':        // hour offset from GMT
                        int hours = (int) (calendar.getZoneOffset() / 60000L);
                        s.append(hours < 0 ? '-' : '+');
                        hours = Math.abs(hours);
                        s.append(hours / 60 / 10);
                        s.append(hours / 60 % 10);
                        s.append(hours % 60 / 10);
                        s.append(hours % 10);
                        break;

                    case 'T':        // timezone name
                        s.append(calendar.getLocalTimeZone().getDisplayName(
                                calendar.isDST(), TimeZone.SHORT));
                        break;

                    case 'c':        // ISO8601 time
                        s.append(calendar.printISO8601());
                        break;

                    case 'r':        // date-time printed by the calendar
                        s.append(calendar.printDate());
                        break;

                    case 'S':        // english suffix: st,nd,rd,th of month
                        // 11, 12 and 13 fall to "th", as does every day not listed.
                        switch (calendar.getDayOfMonth()) {
                            case 1:
                            case 21:
                            case 31:
                                s.append("st");
                                break;

                            case 2:
                            case 22:
                                s.append("nd");
                                break;

                            case 3:
                            case 23:
                                s.append("rd");
                                break;

                            default:
                                s.append("th");
                        }
                        break;

                    case 'W':        // week of year
                        s.append(calendar.getWeek());
                        break;

                    case 'z':        // days of the year
                        s.append(calendar.getDayOfYear());
                        break;

                    case '\\':        // backslash quotes, for including control chars
                        // A backslash prints the next character unchanged, so \Y yields a literal
                        // Y. The format must not end in a lone backslash, or charAt(++i) throws
                        // StringIndexOutOfBoundsException.
                        s.append(format.charAt(++i));
                        break;

                    default:        // anything that is not specified will be printed as is
                        s.append(format.charAt(i));
                }
            }
            return s.toString();
        }
    }

    public static Env.json parse() {
        return parse(System.currentTimeMillis());
    }

    public static Env.json parse(long time) {
        DateBuilder cal = new DateBuilder();
        cal.setLocalTime(time);
        Env.json res = new Env.json();
        res.$("seconds", cal.getSecond());
        res.$("minutes", cal.getMinute());
        res.$("hours", cal.getHour());
        res.$("mday", cal.getDayOfMonth());
        res.$("wday", cal.getDayOfWeek());
        // The month number is 1-based, while the month name below is looked up 0-based.
        res.$("mon", cal.getMonth() + 1);
        res.$("year", cal.getYear());
        res.$("yday", cal.getDayOfYear());
        res.$("weekday", fDayOfWeek[cal.getDayOfWeek()]);
        res.$("month", fMonth[cal.getMonth()]);
        return res;
    }

    //**
    // long gmkTime([int hour [, int minute [, int second [, int month
    // [, int day [, int year]]]]]]) //**
    // Returns timestamp calculated from its arguments; omitted or negative
    // arguments are taken from the current time.
    // <code>
    // long d = gmkTime(22, 0, 0, 5, 7, 1996);
    // </code>
    // @param $hour     hour number (0..23)
    // @param $minute   minutes
    // @param $second   seconds
    // @param $month    month number (1..12)
    // @param $day      day number (1..31)
    // @param $year     full 4-digit year number
    // @see mkTime(), time()
    // @return  long
    public static long gmkTime() {
        // -1 in every slot takes every field from the current time.
        return gmkTime(-1, -1, -1, -1, -1, -1, -1);
    }

    public static long gmkTime(int hour) {
        return gmkTime(hour, -1, -1, -1, -1, -1, -1);
    }

    public static long gmkTime(int hour, int minute) {
        return gmkTime(hour, minute, -1, -1, -1, -1, -1);
    }

    public static long gmkTime(int hour, int minute, int sec) {
        return gmkTime(hour, minute, sec, -1, -1, -1, -1);
    }

    public static long gmkTime(int hour, int minute, int sec, int month) {
        return gmkTime(hour, minute, sec, month, -1, -1, -1);
    }

    public static long gmkTime(int hour, int minute, int sec, int month, int day) {
        return gmkTime(hour, minute, sec, month, day, -1, -1);
    }

    public static long gmkTime(int hour, int minute, int sec, int month, int day, int year) {
        return gmkTime(hour, minute, sec, month, day, year, -1);
    }

    public static long gmkTime(int hour, int minute, int sec, int month, int day, int year, int jsx_dst) {
        // Each call gets its own builder, so no lock is needed, unlike date(). The no-argument
        // constructor is the one gmtCalendar uses, while mkTime uses the true flag like
        // locCalendar.
        return createTime(new DateBuilder(), hour, minute, sec, month, day, year, jsx_dst);
    }

    public static String formatGMT(String format) {
        return formatGMT(format, System.currentTimeMillis());
    }

    public static String formatGMT(String format, long time) {
        return DateBuilder.formatGMT(time, format);
    }

    //**
    // long mkTime([int hour [, int minute [, int second [, int month
    // [, int day [, int year]]]]]]) //**
    // Returns timestamp calculated from its arguments in local time; omitted
    // or negative arguments are taken from the current time.
    // <code>
    // long d = mkTime(22, 0, 0, 5, 7, 1996);
    // </code>
    // @param $hour     hour number (0..23)
    // @param $minute   minutes
    // @param $second   seconds
    // @param $month    month number (1..12)
    // @param $day      day number (1..31)
    // @param $year     full 4-digit year number
    // @see gmkTime(), time()
    // @return  long
    public static long mkTime() {
        return mkTime(-1, -1, -1, -1, -1, -1, -1);
    }

    public static long mkTime(int hour) {
        return mkTime(hour, -1, -1, -1, -1, -1, -1);
    }

    public static long mkTime(int hour, int minute) {
        return mkTime(hour, minute, -1, -1, -1, -1, -1);
    }

    public static long mkTime(int hour, int minute, int sec) {
        return mkTime(hour, minute, sec, -1, -1, -1, -1);
    }

    public static long mkTime(int hour, int minute, int sec, int month) {
        return mkTime(hour, minute, sec, month, -1, -1, -1);
    }

    public static long mkTime(int hour, int minute, int sec, int month, int day) {
        return mkTime(hour, minute, sec, month, day, -1, -1);
    }

    public static long mkTime(int hour, int minute, int sec, int month, int day, int year) {
        return mkTime(hour, minute, sec, month, day, year, -1);
    }

    public static long mkTime(int hour, int minute, int sec, int month, int day, int year, int jsx_dst) {
        return createTime(new DateBuilder(true), hour, minute, sec, month, day, year, jsx_dst);
    }

    //**
    // long Date.toTime(java.lang.String date) //**
    // Convert string to date-time
    // <code>
    //  $time = DATE::toTime($date);
    // </code>
    // @param $date     date string
    // @return  long
    public static long toTime(String date) {
        // The default is the current time in milliseconds.
        return toTime(date, time());
    }

    //**
    // long Date.toTime(java.lang.String date, long default) //**
    // Convert string to date-time
    // <code>
    //  $time = DATE::toTime($date, $default);
    // </code>
    // @param $date     date string
    // @param $default  default date-time
    // @return  long
    public static long toTime(String value, long time) {
        DateBuilder cal = new DateBuilder(true);
        cal.setGMTTime(time);
        // An empty string yields the default time's day at 00:00:00 on the local calendar, without
        // going through the tokenizer.
        if (value.equals("")) {
            cal.setHour(0);
            cal.setMinute(0);
            cal.setSecond(0);
            return cal.getGMTTime();
        } else {
            // The tokenizer receives the calendar already holding the default time.
            return new DateTokenizer(value, cal).parse();
        }
    }

    //**
    // int Date.compare(java.lang.String date1, java.lang.String date2) //**
    // Compare dates
    // <code>
    //  $result = DATE::compare($date1, $date2);
    // </code>
    // @param $date1    first date
    // @param $date2    second date
    // @return  int
    public static int compare(String a, String b) {
        long da = toTime(a);
        long db = toTime(b);
        return da != db ? (da > db ? -1 : 1) : 0;
    }

    // @param $seconds  false - timestamp in milliseconds, true - timestamp in seconds
    // @return  long
    public static long time() {
        return time(false);
    }

    public static long time(boolean seconds) {
        long now = System.currentTimeMillis();
        // Integer division truncates: 1,999 ms gives 1 second.
        return seconds ? (now / 1000L) : now;
    }

    // build date string from format and date parts
    static String dateFormat(String format, int year, int month, int day) {
        // There is no zero padding: "Y-m-d" with year 2024, month 3 and day 5 gives "2024-3-5".
        // Only d, m and Y are replaced; every other character is copied.
        Env.TextBuilder ret = new Env.TextBuilder();
        for (int i = 0, l = format.length(); i < l; ++i) {
            switch (format.charAt(i)) {
                case 'd':
                    ret.append(day);
                    break;
                case 'm':
                    ret.append(month);
                    break;
                case 'Y':
                    ret.append(year);
                    break;
                default:
                    ret.append(format.charAt(i));
            }
        }
        return ret.toString();
    }

    //**
    // java.lang.String incDay(java.lang.String date) //**
    // Increment date of day
    // <code>
    //  $date = DATE::incDay($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String incDay(String date) {
        return incDay(date, "Y-m-d");
    }

    //**
    // java.lang.String incDay(java.lang.String date, java.lang.String format) //**
    // Increment date of day
    // <code>
    //  $date = DATE::incDay($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String incDay(String date, String format) {
        // Parts are matched to format fields by position. Only Y, m and d are read, and a field
        // absent from the format stays 0.
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int y = 0;
        int month = 0;
        int d = 0;
        int j = 0;
        int l = f.length;
        while (j < l) {
            if (f[j].equals("Y")) {
                y = Integer.parseInt(m[j]);
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]);
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]) + 1;
            }
            ++j;
        }
        // Rolls past the month's end: "2023-12-31" gives day 32 > 31, so day 1 of month 13, which
        // wraps to January of the next year. The result is "2024-1-1".
        if (d > daysOfMonth(month, y)) {
            d = 1;
            if (++month > 12) {
                month = 1;
                ++y;
            }
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String decDay(java.lang.String date) //**
    // Decrement date of day
    // <code>
    //  $date = DATE::decDay($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String decDay(String date) {
        return decDay(date, "Y-m-d");
    }

    //**
    // java.lang.String decDay(java.lang.String date, java.lang.String format) //**
    // Decrement date of day
    // <code>
    //  $date = DATE::decDay($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String decDay(String date, String format) {
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int y = 0;
        int month = 0;
        int d = 0;
        for (int j = 0, l = f.length; j < l; ++j) {
            if (f[j].equals("Y")) {
                y = Integer.parseInt(m[j]);
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]);
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]) - 1;
            }
        }
        // Day 1 steps back to the previous month's last day: "2024-03-01" gives "2024-2-29", and
        // January 1 gives December 31 of the previous year.
        if (d == 0) {
            if (--month == 0) {
                month = 12;
                --y;
            }
            d = daysOfMonth(month, y);
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String incMonth(java.lang.String date) //**
    // Increment date of month
    // <code>
    //  $date = DATE::incMonth($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String incMonth(String date) {
        return incMonth(date, "Y-m-d");
    }

    //**
    // java.lang.String incMonth(java.lang.String date, java.lang.String format) //**
    // Increment date of month
    // <code>
    //  $date = DATE::incMonth($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String incMonth(String date, String format) {
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int month = 0;
        int y = 0;
        int d = 0;
        for (int j = 0, l = f.length; j < l; ++j) {
            if (f[j].equals("Y")) {
                y = Integer.parseInt(m[j]);
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]) + 1;
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]);
            }
        }
        // Only month and year change, and the day is copied as is: "2024-12-15" gives "2025-1-15".
        if (month > 12) {
            month = 1;
            ++y;
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String decMonth(java.lang.String date) //**
    // Decrement date of month
    // <code>
    //  $date = DATE::decMonth($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String decMonth(String date) {
        return decMonth(date, "Y-m-d");
    }

    //**
    // java.lang.String decMonth(java.lang.String date, java.lang.String format) //**
    // Decrement date of month
    // <code>
    //  $date = DATE::decMonth($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String decMonth(String date, String format) {
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int month = 0;
        int y = 0;
        int d = 0;
        for (int j = 0, l = f.length; j < l; ++j) {
            if (f[j].equals("Y")) {
                y = Integer.parseInt(m[j]);
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]) - 1;
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]);
            }
        }
        // Month 1 wraps to 12 of the previous year: "2024-01-15" gives "2023-12-15". The day is
        // copied unchanged.
        if (month < 1) {
            month = 12;
            --y;
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String incYear(java.lang.String date) //**
    // Increment date of year
    // <code>
    //  $date = DATE::incYear($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String incYear(String date) {
        return incYear(date, "Y-m-d");
    }

    //**
    // java.lang.String incYear(java.lang.String date, java.lang.String format) //**
    // Increment date of year
    // <code>
    //  $date = DATE::incYear($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String incYear(String date, String format) {
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int y = 0;
        int month = 0;
        int d = 0;
        for (int j = 0, l = f.length; j < l; ++j) {
            if (f[j].equals("Y")) {
                // Only the year moves, and month and day are copied: "2024-03-05" gives
                // "2025-3-5".
                y = Integer.parseInt(m[j]) + 1;
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]);
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]);
            }
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String decYear(java.lang.String date) //**
    // Decrement date of year
    // <code>
    //  $date = DATE::decYear($date);
    // </code>
    // @param $date     date
    // @return  string
    public static String decYear(String date) {
        return decYear(date, "Y-m-d");
    }

    //**
    // java.lang.String decYear(java.lang.String date, java.lang.String format) //**
    // Decrement date of year
    // <code>
    //  $date = DATE::decYear($date, $format);
    // </code>
    // @param $date     date
    //  @param $format   date format
    // @return  string
    public static String decYear(String date, String format) {
        String[] f = format.split(separator);
        String[] m = date.split(separator);
        int y = 0;
        int month = 0;
        int d = 0;
        for (int j = 0, l = f.length; j < l; ++j) {
            if (f[j].equals("Y")) {
                // Same as incYear in the other direction: "2024-03-05" gives "2023-3-5".
                y = Integer.parseInt(m[j]) - 1;
            }
            if (f[j].equals("m")) {
                month = Integer.parseInt(m[j]);
            }
            if (f[j].equals("d")) {
                d = Integer.parseInt(m[j]);
            }
        }
        return dateFormat(format, y, month, d);
    }

    //**
    // java.lang.String subDays(java.lang.String date, int days) //**
    // Subtract days in date
    // <code>
    //  $date = DATE::subDays($date, 2);
    // </code>
    // @param $date     date
    // @param $days     days in subtracting
    // @return  string
    public static String subDays(String date, int days) {
        return subDays(date, days, "Y-m-d");
    }

    //**
    // java.lang.String subDays(java.lang.String date, int days, java.lang.String format) //**
    // Subtract days in date
    // <code>
    //  $date = DATE::subDays($date, 2, $format);
    // </code>
    // @param $date     date
    // @param $days     days in subtracting
    // @param $format   date format
    // @return  string
    public static String subDays(String date, int days, String format) {
        // days is widened to long because 86400000L is long; 30 days is 2,592,000,000 ms, past the
        // int maximum of 2,147,483,647. The result is formatted in local time.
        return date(format, toTime(date) - days * 86400000L);
    }

    //**
    // java.lang.String addDays(java.lang.String date, int days) //**
    // Add days in date
    // <code>
    //  $date = DATE::addDays($date, 2);
    // </code>
    // @param $date     date
    // @param $days     days in adding
    // @return  string
    public static String addDays(String date, int days) {
        return addDays(date, days, "Y-m-d");
    }

    //**
    // java.lang.String addDays(java.lang.String date, int days, java.lang.String format) //**
    // Add days in date
    // <code>
    //  $date = DATE::addDays($date, 2, $format);
    // </code>
    // @param $date     date
    // @param $days     days in adding
    // @param $format   date format
    // @return  string
    public static String addDays(String date, int days, String format) {
        // Same long arithmetic as subDays: three days moves the parsed time forward by 3 ×
        // 86,400,000 ms before formatting with format.
        return date(format, toTime(date) + days * 86400000L);
    }

    // convert date format to SimpleDateFormat pattern
    static String getTextFormat(String format) {
        // Maps Y, m, d, H, i and s to SimpleDateFormat letters and drops '%', so "%Y-%m-%d
        // %H:%i:%s" becomes "yyyy-MM-dd HH:mm:ss". Other characters pass through and keep their
        // SimpleDateFormat meaning.
        Env.TextBuilder ret = new Env.TextBuilder();
        for (int i = 0, l = format.length(); i < l; ++i) {
            switch (format.charAt(i)) {
                case 'Y':
                    ret.append("yyyy");
                    break;
                case 'm':
                    ret.append("MM");
                    break;
                case 'd':
                    ret.append("dd");
                    break;
                case 'H':
                    ret.append("HH");
                    break;
                case 'i':
                    ret.append("mm");
                    break;
                case 's':
                    ret.append("ss");
                    break;
                case '%':
                    break;
                default:
                    ret.append(format.charAt(i));
            }
        }
        return ret.toString();
    }

    //**
    // java.text.SimpleDateFormat getSimpleDateFormat(java.lang.String format) //**
    // Get SimpleDateFormat by input format
    // @param $format   date format
    // @return  SimpleDateFormat
    public static SimpleDateFormat getSimpleDateFormat(String format) {
        // A new formatter on each call, not shared with the static ones.
        return new SimpleDateFormat(getTextFormat(format));
    }

    //**
    // void setFormat(java.lang.String sqlInsertFormat) //**
    // Set SimpleDateFormat from SQL insert format
    // @param $sqlInsertFormat   SQL insert format
    public static void setFormat(String sqlInsertFormat) {
        // A null format leaves the current pattern in place.
        if (sqlInsertFormat != null)
            dateFormat.applyPattern(getTextFormat(sqlInsertFormat));
    }

    //**
    // void setSQLDateFormat(java.lang.String sqlInsertFormat) //**
    // Set SQLSimpleDateFormat from SQL insert format
    // @param $sqlInsertFormat   SQL insert format
    public static void setSQLDateFormat(String sqlInsertFormat) {
        if (sqlInsertFormat != null)
            sqlDateFormat.applyPattern(getTextFormat(sqlInsertFormat));
    }

    //**
    // java.lang.String getDate(java.sql.ResultSet rs, java.lang.String columnLabel, boolean parseError) //**
    // Convert SQL date to string by format yyyy-MM-dd
    // @param $rs   result set
    // @param $columnLabel  column label of SQL date
    // @param $parseError   use the fixed yyyy-MM-dd format
    // @return  converted date
    public static String getDate(ResultSet rs, String columnLabel, boolean parseError)
            throws SQLException {
        // A SQL NULL column gives null, not a string.
        Timestamp value = rs.getTimestamp(columnLabel);
        // parseError picks the fixed _dateFormat; otherwise the pattern last set by setFormat
        // applies.
        return (value != null) ? (parseError ? _dateFormat : dateFormat).format(value) : null;
    }

    //**
    // java.lang.String getDate(java.sql.ResultSet rs, java.lang.String columnLabel) //**
    // Convert SQL date to string by format yyyy-MM-dd
    // @param $rs   result set
    // @param $columnLabel  column label of SQL date
    // @return  converted date
    public static String getDate(ResultSet rs, String columnLabel) throws SQLException {
        return getDate(rs, columnLabel, false);
    }

    //**
    // java.lang.String getDate(java.sql.Timestamp value) //**
    // Convert SQL date to string by format yyyy-MM-dd
    // @param $value    value of java.sql.Timestamp
    // @return  converted date
    public static String getDate(Timestamp value) {
        return (value != null) ? dateFormat.format(value) : null;
    }

    //**
    // java.lang.String getTimestamp(java.sql.ResultSet rs, java.lang.String columnLabel, boolean parseError) //**
    // Convert SQL date to string by format yyyy-MM-dd HH:mm:ss
    // @param $rs   result set
    // @param $columnLabel  column label of SQL date
    // @param $parseError   use the fixed yyyy-MM-dd HH:mm:ss format
    // @return  converted date
    public static String getTimestamp(ResultSet rs, String columnLabel, boolean parseError)
            throws SQLException {
        Timestamp value = rs.getTimestamp(columnLabel);
        // parseError picks the fixed _sqlDateFormat; otherwise the pattern last set by
        // setSQLDateFormat applies.
        return (value != null) ? (parseError ? _sqlDateFormat : sqlDateFormat).format(value) : null;
    }

    //**
    // java.lang.String getTimestamp(java.sql.ResultSet rs, java.lang.String columnLabel) //**
    // Convert SQL date to string by format yyyy-MM-dd HH:mm:ss
    // @param $rs   result set
    // @param $columnLabel  column label of SQL date
    // @return  converted date
    public static String getTimestamp(ResultSet rs, String columnLabel) throws SQLException {
        return getTimestamp(rs, columnLabel, false);
    }

    //**
    // java.lang.String getTimestamp(java.sql.Timestamp value) //**
    // Convert SQL date to string by format yyyy-MM-dd HH:mm:ss
    // @param $value    value of java.sql.Timestamp
    // @return  converted date
    public static String getTimestamp(Timestamp value) {
        return (value != null) ? sqlDateFormat.format(value) : null;
    }
}

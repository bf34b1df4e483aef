/*
 * Plain JUnit tests of Date's formatting, parsing, comparing, validating and day, month and year
 * stepping. The default zone is switched in a static block and restored after the class. The fixed
 * instant SUNDAY anchors the format checks, and the parse checks build on Jakarta midnight of 5
 * March 2024.
 */
package jsx.ametyst;

import org.junit.AfterClass;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.*;

/** The Date helpers (plain JVM: Date needs no Android), local time being Jakarta (UTC+7). */
public class DateTest {

    /**
     * Saved before the static block below changes the default, since static initializers run in
     * the order they appear.
     */
    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    static {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta")); // before Date makes its local calendar
    }

    @AfterClass
    public static void restoreZone() {
        // Puts the host zone back so later test classes in the same JVM are unaffected.
        TimeZone.setDefault(HOST_ZONE);
    }

    /** Sunday 3 March 2024, 14:07:09 GMT. */
    private static final long SUNDAY = 1709474829000L;

    @Test
    public void formatsEachLetterInGmtAndLocalTime() {
        String letters = "a A d D F g G h H I i j l L M m n s t w y Y U Z O c r S W z \\Y";
        // In GMT the hour letters G, H, g and h give 14 and 2, Z gives 0, and U gives the epoch
        // seconds 1709474829.
        assertEquals("pm PM 03 Sun March 2 14 02 14 0 07 3 Sunday 1 Mar 03 3 09 31 0 24 2024 1709474829 0 +0000"
                + " 2024-03-03T14:07:09Z Sun, 03 Mar 2024 14:07:09 +0000 rd 9 63 Y", Date.date(letters, SUNDAY, true));
        // Local time adds seven hours, so G and H give 21, g and h give 9, Z gives 25200 (7 ×
        // 3600) and O gives +0700, while U is unchanged.
        assertEquals("pm PM 03 Sun March 9 21 09 21 0 07 3 Sunday 1 Mar 03 3 09 31 0 24 2024 1709474829 25200 +0700"
                + " 2024-03-03T21:07:09+07:00 Sun, 03 Mar 2024 21:07:09 +0700 rd 9 63 Y", Date.date(letters, SUNDAY));
        // One day later is Monday, so w gives 1 and S adds "th" after 04.
        assertEquals("Mon Monday 1 04th", Date.date("D l w dS", SUNDAY + 86400000L, true));
        // 14 hours before 14:07 is 00:07, so g and h show 12 and a shows am.
        assertEquals("12am 12", Date.date("ga h", SUNDAY - 14 * 3600000L, true));
    }

    @Test
    public void readsAndComparesDateAndDateTimeTexts() {
        // In GMT this is 17:00 on 4 March, seven hours before Jakarta midnight.
        long march5 = 1709571600000L; // 2024-03-05 00:00 in Jakarta
        assertEquals(march5, Date.toTime("2024-03-05"));
        assertEquals(march5, Date.toTime("05/03/2024"));
        assertEquals(march5 + (14 * 3600 + 7 * 60 + 9) * 1000L, Date.toTime("2024-03-05 14:07:09"));
        assertEquals(march5 + (14 * 3600 + 7 * 60) * 1000L, Date.toTime("2024-03-05T14:07"));
        // An impossible day or hour, or text that is not a date at all, gives back the default,
        // 42, instead of throwing.
        assertEquals(42L, Date.toTime("2024-02-30", 42L));
        assertEquals(42L, Date.toTime("2024-03-05 24:00", 42L));
        assertEquals(42L, Date.toTime("soon", 42L));

        // Year-first and day-first texts of the same day compare equal.
        assertEquals(0, Date.compare("2024-03-05", "05-03-2024"));
        // Only the sign is checked: one second past midnight differs from the bare date, and
        // swapping the arguments must flip the sign.
        int order = Date.compare("2024-03-05 00:00:01", "2024-03-05");
        assertNotEquals(0, order);
        assertEquals(-order, Date.compare("2024-03-05", "2024-03-05 00:00:01"));

        assertTrue(Date.isDate("29-02-2024"));
        assertFalse(Date.isDate("29-02-2023"));
        // With the order given as Y-m-d, '/' separators are still accepted.
        assertTrue(Date.isDate("2024/02/29", "Y-m-d"));
        assertFalse(Date.isDate("31-04-2024"));
        // 1900 is not a leap year (divisible by 100 but not 400), while 2000 is.
        assertFalse(Date.isDate("29.02.1900"));
        assertTrue(Date.isDate("29.02.2000"));
    }

    @Test
    public void stepsDaysMonthsAndYearsOverMonthAndYearEnds() {
        // The stepping helpers drop leading zeros, giving 2024-1-1, while addDays and subDays
        // below keep them.
        assertEquals("2024-1-1", Date.incDay("2023-12-31"));
        assertEquals("2024-2-29", Date.incDay("2024-02-28"));
        assertEquals("2023-3-1", Date.incDay("2023-02-28"));
        assertEquals("1-5-2024", Date.incDay("30-04-2024", "d-m-Y"));
        assertEquals("2024-2-29", Date.decDay("2024-03-01"));
        assertEquals("2023-12-31", Date.decDay("2024-01-01"));
        assertEquals("2025-1-15", Date.incMonth("2024-12-15"));
        assertEquals("2023-12-15", Date.decMonth("2024-01-15"));
        assertEquals("2025-3-5", Date.incYear("2024-03-05"));
        assertEquals("2023-3-5", Date.decYear("2024-03-05"));

        // 27 February 2024 plus 3 days passes 28 and 29 February and lands on 1 March.
        assertEquals("2024-03-01", Date.addDays("2024-02-27", 3));
        assertEquals("01/01/2024", Date.addDays("2023-12-31", 1, "d/m/Y"));
        assertEquals("2024-02-29", Date.subDays("2024-03-01", 1));
        assertEquals("2024-03-01", Date.subDays("2024-03-31", 30));
    }
}

/*
 * Unit tests for DateRange's week, month, year, last-months and containing-date spans, each
 * compared as a yyyy-MM-dd pair of start and end. Some tests build their expectation from today,
 * so they hold on any run date; others pin a reference date. The custom-month test switches on
 * DatabaseHelper's static fields. reset restores them after every test, since static values would
 * otherwise carry into later tests in the same JVM.
 */
package since2006.apps.whereismoney;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;

public class DateRangeTest {

    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

    @After
    public void reset() {
        DatabaseHelper.enabled = false;
        // A chained assignment sets all three fields to 0.
        DatabaseHelper.monthOffset = DatabaseHelper.startDay = DatabaseHelper.endDay = 0;
    }

    /**
     * Clones c so it is not moved, then returns the dates from and to days after it; for example,
     * from=7, to=13 is the week after c's week.
     */
    private String[] days(Calendar c, int from, int to) {
        Calendar a = (Calendar) c.clone();
        a.add(Calendar.DATE, from);
        Calendar b = (Calendar) c.clone();
        b.add(Calendar.DATE, to);
        return new String[] { fmt.format(a.getTime()), fmt.format(b.getTime()) };
    }

    private Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence m - 1; the time of day stays at now, and only the
        // date is compared.
        c.set(y, m - 1, d);
        return c;
    }

    /** Weeks start on the first day of week, hold 7 days and step by exactly 7. */
    @Test
    public void weekSteps() {
        Calendar c = Calendar.getInstance();
        // Walks back from today to the locale's first day of week; this takes at most six steps.
        while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
            c.add(Calendar.DATE, -1);
        }
        DateRange r = new DateRange(1);
        assertArrayEquals(days(c, 0, 6), r.currentRange());
        assertArrayEquals(days(c, 7, 13), r.nextRange());
        assertArrayEquals(days(c, 14, 20), r.nextRange());
        // previousRange steps from the last position reached (days 14 to 20), not from today, so
        // moves accumulate in both directions.
        assertArrayEquals(days(c, 7, 13), r.previousRange());
        assertArrayEquals(days(c, 0, 6), r.previousRange());
        assertArrayEquals(days(c, -7, -1), r.previousRange());
    }

    /** Months run from the first to the last day and step across a year end. */
    @Test
    public void monthSteps() {
        DateRange r = new DateRange(2);
        // From 15 Dec 2023, nextRange moves to January 2024, across the year end.
        r.setReferenceDate(date(2023, 12, 15).getTime());
        assertArrayEquals(new String[] { "2024-01-01", "2024-01-31" }, r.nextRange());
        // February 2024 ends on the 29th, a leap year.
        assertArrayEquals(new String[] { "2024-02-01", "2024-02-29" }, r.nextRange());
        // A new reference date restarts the stepping. From 31 Jan, previousRange gives all of
        // December, with no day-31 overflow into the wrong month.
        r.setReferenceDate(date(2024, 1, 31).getTime());
        assertArrayEquals(new String[] { "2023-12-01", "2023-12-31" }, r.previousRange());
        assertArrayEquals(new String[] { "2023-11-01", "2023-11-30" }, r.previousRange());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // currentRange still gives today's month after the reference date and steps above.
        assertArrayEquals(days(c, 0, c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1), r.currentRange());
    }

    /** Last months reach back to day 1 of the earlier month; the year runs Jan 1 to Dec 31. */
    @Test
    public void lastMonthsAndYear() {
        Calendar e = Calendar.getInstance();
        // e is the last day of the current month.
        e.set(Calendar.DAY_OF_MONTH, e.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // c is day 1 five months back. For example, in March 2024, getLastMonths(5) spans
        // 2023-10-01 to 2024-03-31.
        c.add(Calendar.MONTH, -5);
        DateRange r = new DateRange(2);
        assertArrayEquals(new String[] { fmt.format(c.getTime()), fmt.format(e.getTime()) }, r.getLastMonths(5));
        int y = e.get(Calendar.YEAR);
        assertArrayEquals(new String[] { y + "-01-01", y + "-12-31" }, r.yearRange());
    }

    /** With the custom month on, a day up to endDay belongs to the period begun the month before. */
    @Test
    public void rangeContainingCustomMonth() {
        DateRange r = new DateRange(2);
        // With the custom month off, 9 March falls in plain calendar March.
        assertArrayEquals(new String[] { "2024-03-01", "2024-03-31" }, r.getRangeContaining(date(2024, 3, 9).getTime()));
        DatabaseHelper.enabled = true;
        DatabaseHelper.startDay = 10;
        DatabaseHelper.endDay = 9;
        // The period starts on day 10 and ends on day 9, with the start taken from the month
        // before (offset 1).
        DatabaseHelper.monthOffset = 1;
        // 9 March is not past endDay 9, so it belongs to the period 10 Feb to 9 Mar.
        assertArrayEquals(new String[] { "2024-02-10", "2024-03-09" }, r.getRangeContaining(date(2024, 3, 9).getTime()));
        // 10 March is past endDay, so it opens the next period, which ends 9 April.
        assertArrayEquals(new String[] { "2024-03-10", "2024-04-09" }, r.getRangeContaining(date(2024, 3, 10).getTime()));
        // 9 Jan 2025 reaches back into December 2024, so the period crosses the year end.
        assertArrayEquals(new String[] { "2024-12-10", "2025-01-09" }, r.getRangeContaining(date(2025, 1, 9).getTime()));
    }
}

/*
 * Tests DateUtils formatting and parsing: the default and explicit styles, parsing that detects
 * the style itself, parsing against a single style, and round trips from several threads at once.
 * The dates are built with GregorianCalendar in the default time zone, which is the zone the
 * formatting also uses, so the expected strings do not depend on where the tests run.
 */
package org.galnelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class DateUtilsTest
{
    @Test
    public void getTimeStringUsesTheDefaultOrTheGivenStyle()
    {
        // The month argument is zero-based, so Calendar.NOVEMBER is used instead of 11.
        Date date = new GregorianCalendar(2023, Calendar.NOVEMBER, 7, 9, 8, 7).getTime();
        assertEquals("2023-11-07 09:08:07", DateUtils.getTimeString(date));
        assertEquals("07/11/2023", DateUtils.getTimeString(date, "dd/MM/yyyy"));
        assertTrue(DateUtils.getTimeString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // If the year changes between this call and getInstance, the two sides can differ.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), DateUtils.getTimeString("yyyy"));
    }

    @Test
    public void getTimeGivesExactlyTheInstantOfEachStyle()
    {
        // Each row pairs an input with its expected output printed at millisecond precision.
        // Missing fields come out as zero, and a time-only input lands on the epoch day.
        String[][] cases = {
            { "2023-11-07 09:08:07.065", "2023-11-07 09:08:07.065" },
            { "20231107090807065", "2023-11-07 09:08:07.065" },
            { "2023-11-07 09:08:07", "2023-11-07 09:08:07.000" },
            { "20231107090807", "2023-11-07 09:08:07.000" },
            { "2023-11-07", "2023-11-07 00:00:00.000" },
            { "20231107", "2023-11-07 00:00:00.000" },
            { "09:08:07", "1970-01-01 09:08:07.000" } };
        for (String[] c : cases)
        {
            // c[0] is the failure message, so a failing row names its own input.
            assertEquals(c[0], c[1], DateUtils.getTimeString(DateUtils.getTime(c[0]), DateUtils.STYLE_YEAR_MILLI_DEFAULT));
        }
        // Text that fits no style gives null, not an exception.
        assertNull(DateUtils.getTime("not a date"));
    }

    @Test
    public void getTimeWithOneStyleUsesItAlone()
    {
        assertEquals("2023-11-07", DateUtils.getTimeString(DateUtils.getTime("07/11/2023", "dd/MM/yyyy"), "yyyy-MM-dd"));
        // With an explicit style there is no fallback to the other styles, so a date-only text
        // fails a time-only style.
        assertNull(DateUtils.getTime("2023-11-07", "HH:mm:ss"));
    }

    @Test
    public void threadsFormattingAndParsingAtOnceEachGetTheirOwnResult() throws Exception
    {
        final Date date = new GregorianCalendar(2023, Calendar.NOVEMBER, 7, 9, 8, 7).getTime();
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++)
        {
            // t % 2 + 1 gives styles 1, 2, 1, 2 for threads 0 to 3, so two threads share each
            // style at the same time.
            final String style = DateUtils.DATESTYLES[t % 2 + 1];
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 2000; i++)
                {
                    String text = DateUtils.getTimeString(date, style);
                    // A round trip that changes the text means formatting or parsing was disturbed
                    // by another thread.
                    if (!text.equals(DateUtils.getTimeString(DateUtils.getTime(text, style), style)))
                    {
                        wrong.add(text);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads)
        {
            thread.join();
        }
        // Comparing the list's text makes any failure print the texts that went wrong.
        assertEquals("[]", wrong.toString());
    }
}

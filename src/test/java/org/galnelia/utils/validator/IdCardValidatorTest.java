/*
 * Tests IdCardValidator: completing the check character, validity rules, sex taken from the 17th
 * digit, and age limits. MALE and FEMALE are complete numbers whose checks pass, and the other
 * cases change one thing at a time so that each failure points to a single rule.
 */
package org.galnelia.utils.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class IdCardValidatorTest
{
    /**
     * The 17th digit 1 is odd, so this number counts as male.
     */
    private static final String MALE = "110101199001010015";

    /**
     * The 17th digit 4 is even, so this number counts as female, and its check character is X.
     */
    private static final String FEMALE = "11010119900101004X";

    @Test
    public void mainPrintsTheCompletedNumber()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped so main's printout can be captured, and the finally block always
        // restores it.
        System.setOut(new PrintStream(buf, true));
        try
        {
            IdCardValidator.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals(MALE, buf.toString().trim());
        assertEquals(FEMALE, IdCardValidator.calculate("11010119900101004"));
        // Input shorter than 17 digits gives null.
        assertNull(IdCardValidator.calculate("1101011990"));
    }

    @Test
    public void isValidChecksDigitDateAndFirstDigit()
    {
        assertTrue(IdCardValidator.isValid(MALE));
        // A lowercase x is accepted as the check character.
        assertTrue(IdCardValidator.isValid(FEMALE.toLowerCase()));
        assertFalse(IdCardValidator.isValid("110101199001010016"));
        assertFalse(IdCardValidator.isValid("11010119900101001"));
        assertFalse(IdCardValidator.isValid("1101011990010100A5"));
        // The check character is computed correctly here, so only the impossible day in the birth
        // date makes it invalid.
        assertFalse(IdCardValidator.isValid(IdCardValidator.calculate("11010119900230001")));
        // A first digit of 0 or 8 is rejected even with a correct check character.
        assertFalse(IdCardValidator.isValid(IdCardValidator.calculate("01010119900101001")));
        assertFalse(IdCardValidator.isValid(IdCardValidator.calculate("81010119900101001")));
    }

    @Test
    public void sexComesFromThe17thDigit()
    {
        assertTrue(IdCardValidator.isValid(MALE, true));
        assertFalse(IdCardValidator.isValid(MALE, false));
        assertTrue(IdCardValidator.isValid(FEMALE, false));
        assertFalse(IdCardValidator.isValid(FEMALE, true));
    }

    @Test
    public void ageLimitsAreChecked()
    {
        // The arguments are a minimum and a maximum age. 18 to 100 contains the age from this
        // number's birth year.
        assertTrue(IdCardValidator.checkAge(MALE, 18, 100));
        assertFalse(IdCardValidator.checkAge(MALE, 100, 0));
        // A maximum of 30 fails, because that birth year makes the age greater than 30.
        assertFalse(IdCardValidator.checkAge(MALE, 0, 30));
        // The four-argument isValid checks sex and the age range together, so it fails whenever
        // the range check fails.
        assertTrue(IdCardValidator.isValid(MALE, true, 18, 100));
        assertFalse(IdCardValidator.isValid(MALE, true, 100, 0));
    }
}

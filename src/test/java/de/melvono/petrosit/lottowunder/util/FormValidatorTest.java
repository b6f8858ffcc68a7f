/*
 * Checks FormValidator's email, required and alphanumeric rules against one EditText. Each rule
 * returns whether the text passes, and sets the given message as the field's error or clears it.
 * The helper error() reads that error back as a String or null, and email() sets the text and
 * validates in one step.
 */
package de.melvono.petrosit.lottowunder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The field rules the auth and profile forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with a fresh field;
     * within a test the field and its error carry over from one check to the next.
     */
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    private String error() {
        // getError() gives a CharSequence, or null once the error has been cleared.
        return field.getError() == null ? null : field.getError().toString();
    }

    private boolean email(String text, boolean required) {
        field.setText(text);
        return FormValidator.validateEmail(field, "invalid", "empty", required);
    }

    @Test
    public void emailRule() {
        // The second address is padded with spaces and still passes.
        for (String valid : new String[]{"anna@example.org", " a_b+c.d-e@mail-host.example.de ", "x@y.info"}) {
            // An error is set first, so that assertNull proves a valid address clears it.
            field.setError("old");
            assertTrue(valid, email(valid, true));
            assertNull(valid, error());
        }
        for (String invalid : new String[]{"anna", "anna@example", "anna@example.c", "an na@example.org",
                "anna@@example.org", "anna@example.org.", "@example.org"}) {
            assertFalse(invalid, email(invalid, true));
            assertEquals(invalid, "invalid", error());
        }
        // Blank input counts as empty when required: it gets the "empty" message, not "invalid".
        assertFalse(email("   ", true));
        assertEquals("empty", error());
        // Not required: empty input passes, any other input must still match.
        assertFalse(email("anna", false));
        assertEquals("invalid", error());
        assertTrue(email("", false));
        assertNull(error());
    }

    @Test
    public void requiredRule() {
        field.setText(" \t ");
        assertFalse(FormValidator.validateRequired(field, "empty"));
        assertEquals("empty", error());
        field.setText(" x ");
        assertTrue(FormValidator.validateRequired(field, "empty"));
        assertNull(error());
    }

    @Test
    public void alphanumericRule() {
        // Underscore and dot count as allowed, surrounding spaces pass, and empty text passes
        // because this rule does not require input.
        for (String valid : new String[]{"Anna_Berg.90", "  nick  ", ""}) {
            field.setError("old");
            field.setText(valid);
            assertTrue(valid, FormValidator.validateAlphanumeric(field, "letters"));
            assertNull(valid, error());
        }
        // A space inside, a hyphen, a non-ASCII letter and "@" each fail.
        for (String invalid : new String[]{"Anna Berg", "anna-berg", "änna", "a@b"}) {
            field.setText(invalid);
            assertFalse(invalid, FormValidator.validateAlphanumeric(field, "letters"));
            assertEquals(invalid, "letters", error());
        }
    }
}

/*
 * Validates EditText contents against regular expressions and shows the outcome on the field
 * itself. Each check first clears the field's error, then sets the given message and returns false
 * on failure. Input is trimmed before matching, and empty input passes the pattern checks; only
 * validateRequired, or the required flag, rejects it.
 */
package de.melvono.petrosit.lottowunder.util;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

public class FormValidator {

    public static boolean validateAlphanumeric(EditText editText, String errorMessages) {
        // Allows letters, digits, underscore and dot, so "max.k_1" passes and "max k" fails.
        String pattern = "^[A-Za-z0-9_.]+$";
        return validateText(editText, pattern, errorMessages);
    }

    private static boolean validateText(EditText editText, String pattern, String errorMessages) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        boolean isValid = true;

        // Empty input skips the match and stays valid.
        if (!TextUtils.isEmpty(inputText) && !Pattern.matches(pattern, inputText)) {
            isValid = false;
            editText.setError(errorMessages);
        }
        return isValid;
    }

    /**
     * The pattern is applied to any non-empty input. With required false, empty input returns
     * true.
     */
    private static boolean validateField(EditText editText, String pattern, String errorMessages, String errorMessagesRequired, boolean required) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        // Starts false so that the required-failure branch returns false without further work.
        boolean isValid = false;

        // validateRequired clears the error again and sets its own required message, which
        // replaces the clear done just above.
        if (required && !validateRequired(editText, errorMessagesRequired)) {
            // required field is empty; validateRequired has set the error
        } else {

            if (!TextUtils.isEmpty(inputText) && !Pattern.matches(pattern, inputText)) {
                editText.setError(errorMessages);
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    public static boolean validateEmail(EditText editText, String errorMessages, String errorMessagesRequired, boolean required) {
        String pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return validateField(editText, pattern, errorMessages, errorMessagesRequired, required);
    }

    public static boolean validateRequired(EditText editText, String errorMessages) {

        boolean isValid = true;
        String inputText = editText.getText().toString().trim();
        editText.setError(null);

        // Whitespace-only input counts as empty because it was trimmed above.
        if (inputText.trim().length() == 0) {
            editText.setError(errorMessages);
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }
}

/*
 * Rejects text longer than maxLength characters and returns the stored message. Null or empty text
 * always passes.
 */
package app.validation;

import android.text.TextUtils;

public class MaxLengthValidator implements Validator {

    // Private
    private final int maxLength;
    private final String message;

    public MaxLengthValidator(int maxLength, String message) {
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public ValidationResult validate(String value) {
        // For example, with maxLength 5, "abcdef" (length 6) fails, while "abcde" and "" pass.
        // Length counts UTF-16 chars.
        if ((!TextUtils.isEmpty(value) && (value.length() > maxLength))) {
            return ValidationResult.failure(message);
        }

        return ValidationResult.success();
    }

}

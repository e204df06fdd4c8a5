/*
 * Fails null or zero-length text with the stored message. Text of only spaces, such as " ", passes
 * because value is not trimmed.
 */
package app.validation;

import android.text.TextUtils;

public class NotEmptyValidator implements Validator {

    // Private
    private final String message;

    public NotEmptyValidator(String message) {
        // A null message fails here with a NullPointerException.
        this.message = message.trim();
    }

    @Override
    public ValidationResult validate(String value) {
        if (TextUtils.isEmpty(value)) {
            return ValidationResult.failure(message);
        }

        return ValidationResult.success();
    }

}

/*
 * Accepts text only if, once trimmed, it is a plain decimal number within the inclusive range min
 * to max. Every failure returns the same message.
 */
package app.validation;

import android.text.TextUtils;

public class RangeValidator implements Validator {

    // Private
    private final double max;
    private final double min;
    private final String message;

    public RangeValidator(double min, double max, String message) {
        this.min = min;
        this.max = max;
        this.message = message;
    }

    private boolean isInRange(double value, double min, double max) {
        return (min <= value) && (value <= max);
    }

    @Override
    public ValidationResult validate(String value) {
        // value must be non-null, because trim throws a NullPointerException otherwise.
        value = value.trim();

        if (TextUtils.isEmpty(value)) {
            return ValidationResult.failure(message);
        }

        // Allows an optional sign, then digits with an optional fraction, or a leading dot
        // followed by digits; "1e3" and "." fail. For example, " -.5 " passes with min -1 and max
        // 1.
        if (!value.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)")) {
            return ValidationResult.failure(message);
        }

        double parsed = Double.parseDouble(value);

        if (!isInRange(parsed, min, max)) {
            return ValidationResult.failure(message);
        }

        return ValidationResult.success();
    }

}

/*
 * Outcome of a Validator, built only through failure(message) or success(). success() stores an
 * empty message, so getMessage returns "" rather than null.
 */
package app.validation;

public class ValidationResult {

    // Private
    private boolean valid;
    private String message;

    // Public
    public static ValidationResult failure(String message) {
        return new ValidationResult(false, message);
    }

    public static ValidationResult success() {
        return new ValidationResult(true);
    }

    public String getMessage() {
        return message;
    }

    public boolean isValid() {
        return valid;
    }

    private ValidationResult(boolean valid) {
        this(valid, "");
    }

    private ValidationResult(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

}

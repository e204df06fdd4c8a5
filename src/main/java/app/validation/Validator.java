/*
 * Single-method contract: check one string and report success or a failure message.
 */
package app.validation;

public interface Validator {

    ValidationResult validate(String value);
}

package app.validation;

/**
 * Checks a unit name the user typed for what the server refuses in item names: the characters
 * {@code " { } \} and spaces at its start or end. (Its length is checked by the caller.)
 */
public final class UnitNameValidator {

    private static final String FORBIDDEN = "\"{}\\";

    private UnitNameValidator() {
    }

    public static boolean isValid(String name) {
        if (name == null || name.trim().isEmpty() || !name.trim().equals(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (FORBIDDEN.indexOf(name.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }
}

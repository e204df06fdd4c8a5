// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which no registry reachable here serves. It answers
// the values of a Remote Config template as the console publishes it (stubs/com/google/firebase/remoteconfig/
// remoteconfig.template.json, from the working directory, or the file the firebase.remoteConfigTemplate system
// property names), read once; a key the template lacks answers Remote Config's static default ("", false, 0).
package com.google.firebase.remoteconfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public final class FirebaseRemoteConfig {
    private static final String TEMPLATE = "stubs/com/google/firebase/remoteconfig/remoteconfig.template.json";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private JsonObject parameters;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    /** As Remote Config reads a boolean: "1", "true", "t", "yes", "y", "on" are true, anything else false. */
    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) return false;
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on": return true;
            default: return false;
        }
    }

    public long getLong(String key) {
        String value = value(key);
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The template's default value of [key], or null. */
    private synchronized String value(String key) {
        if (parameters == null) parameters = load();
        JsonElement parameter = parameters.get(key);
        if (parameter == null || !parameter.isJsonObject()) return null;
        JsonElement defaultValue = parameter.getAsJsonObject().get("defaultValue");
        if (defaultValue == null || !defaultValue.isJsonObject()) return null;
        JsonElement value = defaultValue.getAsJsonObject().get("value");
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject load() {
        String path = System.getProperty("firebase.remoteConfigTemplate", TEMPLATE);
        try {
            JsonObject template = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
            return template.has("parameters") ? template.getAsJsonObject("parameters") : new JsonObject();
        } catch (IOException | RuntimeException e) {
            return new JsonObject();
        }
    }
}

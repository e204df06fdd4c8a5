/**
 * Build settings, in the form of Android's generated BuildConfig.
 * Each value is the build setting of the same name, read from the system property "bravaro.NAME"
 * (e.g. -Dbravaro.API_URL=...); no address is written here.
 */
package app.resources2;

public final class BuildConfig {
  public static final String VERSION_NAME = System.getProperty("bravaro.VERSION_NAME", "");
  public static final int VERSION_CODE = Integer.getInteger("bravaro.VERSION_CODE", 0);
  // Field from the build settings: the API server the app starts with
  public static final String API_URL = System.getProperty("bravaro.API_URL", "");
  // Field from the build settings: the server of the login page, the API server when unset
  public static final String LOGIN_URL = System.getProperty("bravaro.LOGIN_URL", API_URL);
  // Field from the build settings: the video service
  public static final String VIDEO_API_URL = System.getProperty("bravaro.VIDEO_API_URL");
  // Field from the build settings: the web portal
  public static final String webUrl = System.getProperty("bravaro.webUrl");
  // Field from the build settings: the support page
  public static final String supportUrl = System.getProperty("bravaro.supportUrl");
  // Field from the build settings: the custom menu, a JSON array of links
  public static final String customMenuJson = System.getProperty("bravaro.customMenuJson");
  // Field from the build settings: whether the custom menu's web page tab runs JavaScript
  public static final boolean JAVASCRIPT_ENABLED = Boolean.getBoolean("bravaro.JAVASCRIPT_ENABLED");
  // Field from the build settings: the bottom menu tabs, a JSON array of {"<tab>": {"hidden": .., "available": ..}};
  // this build's tabs unless the setting names others
  public static final String menuConfigJson = System.getProperty("bravaro.menuConfigJson",
      "[{\"monitoring\":{\"hidden\":false,\"available\":true}},{\"map\":{\"hidden\":false,\"available\":true}},"
      + "{\"reports\":{\"hidden\":false,\"available\":true}},{\"notifications\":{\"hidden\":false,\"available\":true}},"
      + "{\"geofences\":{\"hidden\":false,\"available\":true}},{\"dashboard\":{\"hidden\":false,\"available\":true}},"
      + "{\"video\":{\"hidden\":false,\"available\":true}}]");
  // Field from the build settings: the unit-info sections, a JSON array of {"<section>": {"hidden": .., "is_open": ..}};
  // the sections the unit card shows unless the setting names others
  public static final String infoSectionsConfigJson = System.getProperty("bravaro.infoSectionsConfigJson",
      "[{\"custom_fields\":{\"hidden\":false,\"is_open\":true}},{\"hardware\":{\"hidden\":false,\"is_open\":true}},"
      + "{\"counters\":{\"hidden\":false,\"is_open\":true}},{\"parameters\":{\"hidden\":false,\"is_open\":true}},"
      + "{\"trailers\":{\"hidden\":false,\"is_open\":true}},{\"profile\":{\"hidden\":false,\"is_open\":true}},"
      + "{\"drivers\":{\"hidden\":false,\"is_open\":true}},{\"altitude\":{\"hidden\":false,\"is_open\":true}},"
      + "{\"satellites\":{\"hidden\":false,\"is_open\":true}},{\"sensors\":{\"hidden\":false,\"is_open\":true}}]");
  // Build setting: the server of the unit location links (locator), when it has its own; read when asked for,
  // since a run may give it after this class has loaded
  public static String locatorUrl() {
    return System.getProperty("bravaro.LOCATOR_URL");
  }
}

/*
 * Carries the full string-to-int map type for Gson deserialization at runtime.
 */
package app.info

import com.google.gson.reflect.TypeToken

class StringIntMapType : TypeToken<Map<String, Int>>()

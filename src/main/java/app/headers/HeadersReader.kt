/*
 * Reads header lines from a buffered source until an empty line and collects them into OkHttp
 * Headers, with every line drawing on one shared 256 KiB budget.
 */
package app.headers

import okio.BufferedSource
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient

internal class HeadersReader(
  private val source: BufferedSource,
) {
  // Bytes still allowed for all remaining header lines
  private var headerLimit = HEADER_LIMIT

  fun readHeaders(): Headers {
    val headers = Headers.Builder()
    while (true) {
      val line = readLine()
      if (line.isEmpty()) break

      addHeaderLenient(headers, line)
    }

    return headers.build()
  }

  fun readLine(): String {
    // Throws when no line end appears within the remaining budget.
    val line = source.readUtf8LineStrict(headerLimit)
    headerLimit -= line.length.toLong()
    return line
  }

  companion object {
    internal val HEADER_LIMIT = 256 * 1024L
  }
}

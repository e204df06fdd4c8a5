package app.headers

import ns.f_2
import zr.t_2

internal class HeadersReader(
  private val source: f_2,
) {
  // Bytes still allowed for all remaining header lines
  private var headerLimit = HEADER_LIMIT

  fun readHeaders(): t_2 {
    val headers = t_2.a_2()
    while (true) {
      val line = readLine()
      if (line.isEmpty()) break

      headers.b(line)
    }

    return headers.d()
  }

  fun readLine(): String {
    val line = source.W(headerLimit)
    headerLimit -= line.length.toLong()
    return line
  }

  companion object {
    internal val HEADER_LIMIT = 256 * 1024L
  }
}

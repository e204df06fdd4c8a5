/*
 * Compares strings so that runs of digits order by numeric value, which puts "file2" before
 * "file10". compare walks both strings together and skips zeros. When both sides have digit runs
 * at the same point, compareDigitRuns compares them. Otherwise the first pair of differing
 * characters is ordered with an English Collator.
 */
package app.core

import java.text.Collator
import java.util.Locale

class NaturalOrderComparator : Comparator<String> {
    private fun charOrNul(s: String, i: Int): Char =
            if (i >= s.length) 0.toChar() else s[i]

    /**
     * Compares two digit runs from their starts. The shorter run sorts first, and for runs of
     * equal length the first differing digit decides: "45" vs "47" gives -1, and "123" vs "45"
     * gives 1.
     */
    private fun compareDigitRuns(s1: String, s2: String): Int {
        var i1 = 0
        var i2 = 0
        var result = 0
        while (true) {
            val ch1 = charOrNul(s1, i1)
            val ch2 = charOrNul(s2, i2)
            if (!ch1.isDigit() && !ch2.isDigit()) {
                return result
            }
            if (!ch1.isDigit()) {
                return -1
            }
            if (!ch2.isDigit()) {
                return 1
            }
            if (ch1.code == 0 && ch2.code == 0) {
                return result
            }
            if (result == 0) {
                if (ch1 < ch2) result = -1
                else if (ch1 > ch2) result = 1
            }
            ++i1
            ++i2
        }
    }

    override fun compare(s1: String, s2: String): Int {
        var i1 = 0
        var i2 = 0

        while (true) {
            var ch1 = charOrNul(s1, i1)
            var ch2 = charOrNul(s2, i2)

            var lzc = 0
            // Zeros are skipped and counted on each pass, so "007" and "7" reach the same digit
            // and compare as 0.
            while (ch1 == '0') {
                if (ch1 == '0') {
                    ++lzc
                } else {
                    lzc = 0
                }
                ch1 = charOrNul(s1, ++i1)
            }

            var rzc = 0
            while (ch2 == '0') {
                if (ch2 == '0') {
                    ++rzc
                } else {
                    rzc = 0
                }
                ch2 = charOrNul(s2, ++i2)
            }

            if (ch1.isDigit() && ch2.isDigit()) {
                val result = compareDigitRuns(s1.substring(i1), s2.substring(i2))
                if (result != 0) {
                    return result
                }
            }

            if (Character.isSpaceChar(ch1)) {
                ch1 = 0xff.toChar()
            }
            if (Character.isSpaceChar(ch2)) {
                ch2 = 0xff.toChar()
            }

            // Once both strings end, only the zeros skipped in this last pass count, so "a0" vs
            // "a" returns 1.
            if (ch1.code == 0 && ch2.code == 0) {
                return lzc - rzc
            }

            // Differing characters are ordered by the English Collator, not by char code, so 'a'
            // vs 'B' is negative.
            if (ch1 < ch2) {
                return Collator.getInstance(Locale.ENGLISH).compare(ch1.toString(), ch2.toString())
            }
            if (ch1 > ch2) {
                return Collator.getInstance(Locale.ENGLISH).compare(ch1.toString(), ch2.toString())
            }

            ++i1
            ++i2
        }
    }
}

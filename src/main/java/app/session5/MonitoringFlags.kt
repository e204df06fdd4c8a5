/*
 * A fixed table of Int constants kept private and exposed through read-only getters, so callers
 * can read the values but never change them. Several values repeat: FLAG_02 equals FLAG_03, and
 * FLAG_17 equals FLAG_18.
 */
package app.session5

internal object MonitoringFlags {
    /**
     * 0x00FF0000 sets bits 16 to 23, the byte that holds every flag05 to flag27 value. For
     * example, 0x00230000 & 0x00FF0000 gives 0x00230000.
     */
    private val FLAG_01 = 0x00FF0000
    /**
     * 0x03000000 sets bits 24 and 25, and 0x08000000 sets bit 27, so neither overlaps the byte
     * covered by FLAG_01.
     */
    private val FLAG_02 = 0x03000000
    private val FLAG_03 = 0x03000000
    private val FLAG_04 = 0x08000000
    /**
     * These values step by 0x00010000, putting 1 through 12 into bits 16 to 23.
     */
    private val FLAG_05 = 0x00010000
    private val FLAG_06 = 0x00020000
    private val FLAG_07 = 0x00030000
    private val FLAG_08 = 0x00040000
    private val FLAG_09 = 0x00050000
    private val FLAG_10 = 0x00060000
    private val FLAG_11 = 0x00070000
    private val FLAG_12 = 0x00080000
    private val FLAG_13 = 0x00090000
    private val FLAG_14 = 0x000a0000
    private val FLAG_15 = 0x000b0000
    private val FLAG_16 = 0x000c0000
    /**
     * This run puts 0x20 through 0x29 into the same byte as the run above.
     */
    private val FLAG_17 = 0x00200000
    private val FLAG_18 = 0x00200000
    private val FLAG_19 = 0x00210000
    private val FLAG_20 = 0x00220000
    private val FLAG_21 = 0x00230000
    private val FLAG_22 = 0x00240000
    private val FLAG_23 = 0x00250000
    private val FLAG_24 = 0x00260000
    private val FLAG_25 = 0x00270000
    private val FLAG_26 = 0x00280000
    private val FLAG_27 = 0x00290000

    /**
     * The getters are listed out of numeric order, and some constants have none.
     */
    val flag11: Int get() = FLAG_11
    val flag21: Int get() = FLAG_21
    val flag16: Int get() = FLAG_16
    val flag05: Int get() = FLAG_05
    val flag12: Int get() = FLAG_12
    val flag08: Int get() = FLAG_08
    val flag10: Int get() = FLAG_10
    val flag07: Int get() = FLAG_07
    val flag09: Int get() = FLAG_09
    val flag06: Int get() = FLAG_06
    val flag27: Int get() = FLAG_27
    val flag25: Int get() = FLAG_25
    val flag24: Int get() = FLAG_24
    val flag23: Int get() = FLAG_23
    val flag22: Int get() = FLAG_22
    val flag19: Int get() = FLAG_19
    val flag20: Int get() = FLAG_20
    val flag01: Int get() = FLAG_01
    val flag03: Int get() = FLAG_03
    val flag02: Int get() = FLAG_02
    val flag04: Int get() = FLAG_04
}

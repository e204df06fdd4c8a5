/*
 * Mutable holder of paging, offset, retry and batch numbers. Other code reads them but can change
 * them only through the setters. Each paired setter writes three related values, and its wider
 * variant writes one more on top.
 */
package app.session5

@Suppress("PropertyName")
internal class MonitoringSettings {
    var pageIndex = 0
        private set
    var pageSize = 0
        private set
    var pageCount = 0
        private set
    var totalItems = 0
        private set
    private var sortOrder = 0
    var startOffset = 0
        private set
    var endOffset = 0
        private set
    var chunkSize = 0
        private set
    var retryCount = 0
        private set
    var batchSize = 0
        private set
    /**
     * 3600000 ms is one hour. This property has no setter, so it keeps that value.
     */
    var refreshIntervalMs = 3600000
        private set

    fun setPageInfo(i: Int, i2: Int, i3: Int) {
        pageIndex = i
        pageSize = i2
        pageCount = i3
    }

    /**
     * Delegates to setPageInfo so that both paths assign the first three values the same way.
     */
    fun setPageInfoAndTotal(i: Int, i2: Int, i3: Int, i4: Int) {
        setPageInfo(i, i2, i3)
        totalItems = i4
    }

    fun setBatchSize(batchSize: Int) {
        this.batchSize = batchSize
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun setOffsets(i: Int, i2: Int, i3: Int) {
        startOffset = i
        endOffset = i2
        chunkSize = i3
    }

    /**
     * Delegates to setOffsets before recording the retry count.
     */
    fun setOffsetsAndRetry(i: Int, i2: Int, i3: Int, i4: Int) {
        setOffsets(i, i2, i3)
        retryCount = i4
    }
}

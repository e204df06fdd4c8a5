/*
 * Declares sending a built batch under a session id, returning the parsed batch.
 */
package remote.batch

import remote.client.Result

interface BatchClient {

    @Throws
    fun sendBatch(url: String, batchBuilder: BatchBuilder, sid: String): Result<ServiceBatch>
}

/*
 * Turns a JSON object of numeric keys mapped to integer flags into a list of periods with a start
 * and an end. An error from ErrorParser is returned first, and a JSON null or non-object input
 * gives a bare Error. Entries are read in object order. Only exactly four entries produce periods;
 * any other count yields an empty list as a successful result.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.item.UserDstResponse
import com.jalberix.bravaro.remote.model.Error
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class UserDstParser(gson: Gson) : BaseResultParser<List<UserDstResponse>>(gson) {
    override fun parse(json: JsonElement?): Result<List<UserDstResponse>> {
        val parsedError = ErrorParser.parseError(json)
        if (parsedError != null) {
            return Result(parsedError)
        }

        val response = mutableListOf<UserDstResponse>()
        if (!json!!.isJsonNull && json.isJsonObject) {
            val dst = mutableListOf<Pair<Long, Int>>()
            // Each key must parse as a Long and each value as an Int, or the conversion throws.
            for ((i, entry) in json.asJsonObject.entrySet().withIndex()) {
                dst.add(
                    Pair(
                        first = entry.key.toLong(),
                        second = entry.value.asInt
                    )
                )
            }
            if (dst.size == 4) {
                // The third key comes before the second, and the outer flags are 0, so the periods
                // pair keys 0 with 2 and 1 with 3. For example, keys 100, 300, 200, 400 give
                // 100–200 and 300–400.
                if (dst[2].first < dst[1].first && dst[0].second == 0 && dst[3].second == 0) {
                    response.add(
                        UserDstResponse(
                            dstStart = dst[0].first,
                            dstEnd = dst[2].first
                        )
                    )

                    response.add(
                        UserDstResponse(
                            dstStart = dst[1].first,
                            dstEnd = dst[3].first
                        )
                    )
                } else {
                    // With flags 1, 0, 1, 1, adjacent keys are paired: key 0 with 1, and key 2
                    // with 3.
                    if (dst[0].second == 1 && dst[1].second == 0 && dst[2].second == 1 && dst[3].second == 1) {
                        response.add(
                            UserDstResponse(
                                dstStart = dst[0].first,
                                dstEnd = dst[1].first
                            )
                        )
                        response.add(
                            UserDstResponse(
                                dstStart = dst[2].first,
                                dstEnd = dst[3].first
                            )
                        )
                    } else {
                        // Any other four-entry pattern yields a single period from the second key
                        // to the third.
                        response.add(
                            UserDstResponse(
                                dstStart = dst[1].first,
                                dstEnd = dst[2].first
                            )
                        )
                    }
                }
            }
            return Result(response)
        } else {
            return Result(Error())
        }
    }
}

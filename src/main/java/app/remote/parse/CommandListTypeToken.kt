/*
 * Captures the generic type List<Command> so Gson can deserialize command arrays.
 */
package app.remote.parse

import com.jalberix.bravaro.remote.commands.Command
import com.google.gson.reflect.TypeToken

class CommandListTypeToken : TypeToken<List<Command>>()

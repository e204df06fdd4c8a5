/*
 * Parses a command-templates reply. The body is read as JSON, and an error found in it becomes the
 * result. Otherwise Gson maps the JSON to a list of command templates.
 */
package remote.parsers

import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.remote.commands.CommandTemplate
import okhttp3.Response
import remote.client.ErrorParser
import remote.client.Result

// The reply of core/get_hw_cmds: an array of command templates, or an error
fun parseCommandTemplates(response: Response): Result<List<CommandTemplate>> {
    val json = response.body?.parseJson()
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    // The TypeToken keeps the list's element type, so Gson builds CommandTemplate objects.
    return Result(Gson().fromJson<List<CommandTemplate>>(json, object : TypeToken<List<CommandTemplate>>() {}.type))
}

/*
 * Resolves a file name to a path under datastore/ in the application context's files directory.
 */
package app.datastore

import android.content.Context
import java.io.File

public fun Context.dataStoreFile(fileName: String): File = File(
    this.applicationContext.filesDir, "datastore/$fileName")

/*
 * Status file plus its type, where "jpg" means image and any other value means video.
 */
package app.statussaver

import java.io.File
import java.io.Serializable

class StatusFile(var file: File, var type: String?) : Serializable

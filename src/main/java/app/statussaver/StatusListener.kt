/*
 * Callbacks for a status's new position and for download or non-download actions.
 */
package app.statussaver

interface StatusListener {
    fun onStatusPositionChanged(file: StatusFile, position: Int)
    fun onStatusAction(statusFile: StatusFile, isDownload: Boolean)
}

package app.statussaver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test helpers shared by the status screens' tests. */
const val NEW = "WhatsApp/Media/.Statuses"
const val SAVED = "WhatsStatusSaver/WhatsStatus"

/** Also forgets FileProvider's roots, which it keeps from the storage folder of the test that shared first. */
fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
    .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    .also { (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear() }

/**
 * Paths are relative to external storage. Files from writeStatuses hold one byte, their index, so
 * with names a, b, c the file c holds 2.
 */
fun file(dir: String, name: String) = File(Environment.getExternalStorageDirectory(), "$dir/$name")

/** Writes the files in the given order, each one newer than the one before. */
fun writeStatuses(dir: String, vararg names: String) = names.forEachIndexed { i, n ->
    file(dir, n).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(i.toByte())); setLastModified(1_600_000_000_000L + i * 60_000L) }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Idles after setup so that work posted during setup has run before the test looks.
 */
fun <T : Activity> start(c: Class<T>, intent: Intent? = null): T =
    (if (intent == null) Robolectric.buildActivity(c) else Robolectric.buildActivity(c, intent)).setup().get().also { idle() }

/**
 * Names come in adapter order, which is the order the tests compare.
 */
fun RecyclerView.names() = (adapter as StatusAdapter).imagesList.map { it.file.name }

/**
 * Id 0 clicks the whole row, any other id the child with that id. The call throws if the row at
 * that position is not laid out.
 */
fun RecyclerView.click(position: Int, id: Int = 0) = findViewHolderForAdapterPosition(position)!!.itemView
    .let { if (id == 0) it else it.findViewById<View>(id) }.performClick()

fun View.swipe(fromX: Float, toX: Float) {
    // A down, then an up 10 ms later at the same height. Only x changes, so the swipe runs from
    // fromX to toX.
    dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50f, 0))
    dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 50f, 0))
}

/** The display name behind the content:// Uri of the share chooser that the activity started last. */
fun Activity.sharedName(): String {
    // The chooser wraps the share intent in EXTRA_INTENT, and the file Uri sits in that intent's
    // EXTRA_STREAM.
    val uri = shadowOf(this).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    // Fails unless the Uri comes from the app's FileProvider authority.
    check(uri.authority == "com.creatorisone.whatswebmanager.provider")
    return RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!
        .use { it.moveToFirst(); it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) }
}

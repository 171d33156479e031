package app.exit.rating

import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import com.privanix.whatswebmanager.view.extit.SureToExitActivity

/**
 * A rating given on the exit screen takes the user to the app's store page to post it, like the
 * dashboard's rate button.
 */
class SureToExitRatingListener(private val activity: SureToExitActivity) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Only ratings changed by the user open the store, not ones set in code. The rating value
        // itself is not sent.
        if (fromUser) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        }
    }
}

package app.chats.ui.adapter

import android.content.Intent
import android.view.View
import com.privanix.whatswebmanager.view.chat.ChattingActivity
import com.privanix.whatswebmanager.wamessagedetails.WAMessageDetailsActivity

/**
 * Opens the tapped row's message (code 2, the row click): the conversation with its sender where
 * the rows show counts, else that one message's details. A loaded interstitial is shown first and
 * InterstitialCloseListener opens adapter.intent when it closes.
 */
class ChatItemClickListener(val code: Int, val adapter: ChatAdapter, val holder: ChatViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val target = if (adapter.hideMessageCount) WAMessageDetailsActivity::class.java else ChattingActivity::class.java
        // The position is read at click time. The intent is kept on the adapter so
        // InterstitialCloseListener can start it later.
        adapter.intent = Intent(adapter.context, target).putExtra("message", adapter.dataset[holder.adapterPosition])
        // Without a loaded ad, the activity opens at once.
        if (adapter.mInterstitialAd.isLoaded) {
            adapter.mInterstitialAd.show()
        } else {
            adapter.context.startActivity(adapter.intent)
        }
    }
}

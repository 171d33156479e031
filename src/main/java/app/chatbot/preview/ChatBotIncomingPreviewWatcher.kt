package app.chatbot.preview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.creatorisone.whatswebmanager.R
import com.privanix.whatswebmanager.view.chatbot.ChatBotScrollingActivity

/**
 * Shows the incoming-message field's text in its preview bubble as it is typed.
 */
class ChatBotIncomingPreviewWatcher(private val activity: ChatBotScrollingActivity) : TextWatcher {
    /**
     * Only the final text matters, so the other two callbacks are empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The view is looked up on every change. A null Editable sets null text, which leaves the
        // preview empty.
        activity.findViewById<TextView>(R.id.tvIncomingMsgPreview).text = s?.toString()
    }
}

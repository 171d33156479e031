package app.chatbot.preview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.privanix.whatswebmanager.view.chatbot.ChatBotScrollingActivity
import dashboard.listeners.ViewIds

/**
 * Shows the reply field's text in its preview bubble as it is typed.
 */
class ChatBotReplyPreviewWatcher(private val activity: ChatBotScrollingActivity) : TextWatcher {
    /**
     * Only the text after each edit is used, so these callbacks stay empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The lookup runs on every keystroke. A null Editable blanks the reply preview.
        activity.findViewById<TextView>(ViewIds.tvReplyMsgPreview).text = s?.toString()
    }
}

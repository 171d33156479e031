package app.mivilin.ui.adapter

import android.content.Intent
import android.view.View
import app.notification.PenIntNotiEntity
import com.privanix.whatswebmanager.mivilin.NotificationService
import com.privanix.whatswebmanager.view.chat.ChattingActivity

/**
 * Position is captured at bind time; the chat branch reads holder.adapterPosition instead.
 */
class ItemClickListener(
    private val adapter: MessageAdapter,
    private val holder: BubbleViewHolder,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (!adapter.fromNotifications) {
            adapter.context.startActivity(
                Intent(adapter.context, ChattingActivity::class.java).putExtra(
                    "message",
                    adapter.messages[holder.adapterPosition]
                )
            )
        } else {
            // The sender name is the key into the notification cache.
            val notiTitle = adapter.messages[position].senderName
            try {
                //click pending intent of that notification
                val notiEntity =
                    NotificationService.notificationCache[notiTitle] as PenIntNotiEntity //instantly causes exception if the cache has no entry of notiTitle
                // Sending the cached notification's content intent reopens that conversation.
                notiEntity.notification.contentIntent.send()

            } catch (e: Exception) {
                //when it is not the latest notification but only a cached one, then simply launching WhatsApp is the way
                val intent: Intent? =
                    adapter.context.getPackageManager().getLaunchIntentForPackage("com.whatsapp")
                // Without a launchable package no activity starts and the click does nothing.
                if (intent != null) {
                    adapter.context.startActivity(intent)
                }

            }
        }
    }
}

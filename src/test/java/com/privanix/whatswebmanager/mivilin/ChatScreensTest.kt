package com.privanix.whatswebmanager.mivilin

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.chats.ui.WhatsAppMessageEntity
import app.chats.ui.MessagesFragment
import app.mivilin.ui.adapter.MessageAdapter
import com.creatorisone.whatswebmanager.R
import com.google.gson.Gson
import com.privanix.whatswebmanager.view.autostsart.AutoStartActivity
import com.privanix.whatswebmanager.view.chat.ChattingActivity
import com.privanix.whatswebmanager.wamessagedetails.WAMessageDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class ChatScreensTest {
    /**
     * One minute in the past, so the seeded messages at t, t+1 and t+2 are older than anything
     * posted during a test.
     */
    private val t = System.currentTimeMillis() - 60_000
    private val alice1 = WhatsAppMessageEntity("Alice", "one", t, "com.whatsapp", "txt", "")

    @Before
    fun store() {
        // Seeds the store as Gson JSON under "ws_chats": Alice twice and Bob once, in time order.
        Noti.prefs.edit().putString("ws_chats", Gson().toJson(listOf(alice1,
            WhatsAppMessageEntity("Bob", "two", t + 1, "com.whatsapp", "txt", ""),
            WhatsAppMessageEntity("Alice", "three", t + 2, "com.whatsapp", "txt", "")))).commit()
        // Marks NotificationService as an enabled listener so the screens skip the
        // notification-access prompt; the prompt test blanks this again.
        Settings.Secure.putString(Noti.app.contentResolver, "enabled_notification_listeners",
            ComponentName(Noti.app, NotificationService::class.java).flattenToString())
    }

    /**
     * Lays the list out on a 1000 by 3000 area so every row gets a view holder. Each row becomes
     * its visible title, text and count joined by "|", so "Alice|three" means the count is hidden.
     */
    private fun rows(rv: RecyclerView): List<String> {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return (0 until rv.adapter!!.itemCount).map { i -> rv.findViewHolderForAdapterPosition(i)!!.itemView }
            .map { v -> listOf(R.id.tvTitleChatRow, R.id.tvTextChatRow, R.id.tvMsgCountRow)
                .map { v.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString("|") { it.text } }
    }

    /**
     * Sorted by the section_number argument, so index 0 is the page grouped by sender and index 1
     * lists every message.
     */
    private fun pages(activity: SavedMSGTabActivity) = activity.supportFragmentManager.fragments.map { it as MessagesFragment }
        .sortedBy { it.arguments!!.getInt("section_number") }

    /**
     * Lays out first so the holder exists, runs pending main-looper work, clicks, and returns the
     * recorded intent.
     */
    private fun tap(rv: RecyclerView, row: Int, activity: Activity): Intent {
        rows(rv)
        ShadowLooper.idleMainLooper()
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun savedMessagesScreenListsByNameAndAllAndDeletesAll() {
        val activity = Robolectric.buildActivity(SavedMSGTabActivity::class.java).setup().get()
        activity.findViewById<Switch>(R.id.cbSaveWsMessages).performClick()
        assertTrue(Noti.prefs.getBoolean("save_ws_message", false))
        assertEquals("Saving messages: on", activity.findViewById<Switch>(R.id.cbSaveWsMessages).text)

        val pages = pages(activity)
        // The grouped page shows each sender's newest message with a count; the other page lists
        // all messages newest first.
        assertEquals(listOf("Alice|three|2", "Bob|two|1"), rows(pages[0].rv))
        assertEquals(listOf("Alice|three", "Bob|two", "Alice|one"), rows(pages[1].rv))
        assertEquals(ChattingActivity::class.java.name, tap(pages[0].rv, 1, activity).component!!.className)
        // Row 1 of the full list is Bob's "two", passed in the "message" extra.
        assertEquals("two", (tap(pages[1].rv, 1, activity).getSerializableExtra("message") as WhatsAppMessageEntity).messageText)

        // The FAB only offers a snackbar, and idling the looper lets it appear. The delete runs on
        // its action and removes the "ws_chats" key entirely.
        pages[1].root.findViewById<View>(R.id.fab).performClick()
        ShadowLooper.idleMainLooper()
        pages[1].root.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertNull(Noti.prefs.getString("ws_chats", null))
        assertEquals(0, pages[1].rv.adapter!!.itemCount)
        assertEquals("All messages deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedMessagesSwipeDeletesASendersMessages() {
        val activity = Robolectric.buildActivity(SavedMSGTabActivity::class.java).setup().get()
        val (byName, all) = pages(activity)
        rows(byName.rv)
        // Row 0 is Alice; the swipe removes all of her messages from the store.
        swipe(byName, byName.rv, 0)
        assertEquals(listOf("Bob"), Noti.stored().map { it.senderName })
        rows(all.rv)
        // Row 1 of the full list is Bob's message; deleting it empties the store.
        swipe(all, all.rv, 1)
        assertTrue(Noti.stored().isEmpty())
    }

    @Test
    fun savedMessagesHelpDialogAndNotificationAccessPrompt() {
        // A blank listener setting makes the screen ask for notification access on start; the
        // positive button opens the listener settings.
        Settings.Secure.putString(Noti.app.contentResolver, "enabled_notification_listeners", "")
        val activity = Robolectric.buildActivity(SavedMSGTabActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.onSavedMsgHelpClick(View(activity))
        val help = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("WhatsApp messages", help.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The help dialog's negative button leads to AutoStartActivity.
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(AutoStartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun chatsListShowsStoredAndLiveMessagesOpensAndClears() {
        val activity = Robolectric.buildActivity(WsAppChatsActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvWsChatsAct)
        // A live "updateNoti" broadcast adds Carol's message after the stored ones. Row text may
        // carry a "name: " prefix, which is stripped before comparing.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("updateNoti")
            .putExtra("ent", WhatsAppMessageEntity("Carol", "new", t + 3, "com.whatsapp", "txt", "")))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("three", "two", "one", "new"), rows(rv).map { it.split("|")[1].substringAfter(": ") })

        val opened = tap(rv, 1, activity)
        assertEquals(ChattingActivity::class.java.name, opened.component!!.className)
        assertEquals("Bob", (opened.getSerializableExtra("message") as WhatsAppMessageEntity).senderName)

        // The clear button acts at once, with no snackbar step.
        activity.findViewById<Button>(R.id.clearAllMessages).performClick()
        assertNull(Noti.prefs.getString("ws_chats", null))
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun chatsListAfterShareAppListsNothing() {
        // An empty string under "ws_chats" must list nothing instead of failing to parse.
        Noti.prefs.edit().putString("ws_chats", "").commit()
        val activity = Robolectric.buildActivity(WsAppChatsActivity::class.java).setup().get()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvWsChatsAct).adapter!!.itemCount)
    }

    /**
     * Turns saving on and posts Alice's "four" through the service so it is stored as the newest
     * message. Then opens the conversation for alice1.
     */
    private fun chat(): ChattingActivity {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        Noti.post(Noti.sbn("Alice", "four"))
        return Robolectric.buildActivity(ChattingActivity::class.java,
            Intent(Noti.app, ChattingActivity::class.java).putExtra("message", alice1)).setup().get()
    }

    /**
     * Reads the private swipeCallback field by reflection and calls onSwiped directly instead of
     * dragging, so renaming that field breaks these tests.
     */
    private fun swipe(owner: Any, rv: RecyclerView, row: Int) {
        val callback = owner.javaClass.getDeclaredField("swipeCallback").apply { isAccessible = true }.get(owner)
        (callback as ItemTouchHelper.Callback).onSwiped(rv.findViewHolderForAdapterPosition(row)!!, ItemTouchHelper.LEFT)
    }

    @Test
    fun conversationShowsTheSendersMessagesAndSendsAReply() {
        val activity = chat()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_chatting)
        // Only Alice's messages appear, newest first; Bob's "two" is left out.
        assertEquals(listOf("four", "three", "one"), rows(rv).map { it.split("|")[1] })
        // Whitespace-only text counts as empty.
        activity.findViewById<EditText>(R.id.edReplyText).setText("  ")
        activity.onSendMessageClick(rv)
        assertEquals("Enter a message", activity.findViewById<EditText>(R.id.edReplyText).error)

        activity.findViewById<EditText>(R.id.edReplyText).setText("ok")
        activity.onSendMessageClick(rv)
        // The reply goes through the notification's Reply action. It is stored first under Alice's
        // name with contactName "You".
        assertEquals(listOf("ok"), Noti.replies())
        val mine = Noti.stored().first()
        assertEquals(listOf("Alice", "ok", "You"), listOf(mine.senderName, mine.messageText, mine.contactName))
    }

    @Test
    fun conversationRowReusedForATextMessageHidesThePicture() {
        val adapter = chat().findViewById<RecyclerView>(R.id.rv_chatting).adapter as MessageAdapter
        adapter.messages.add(0, WhatsAppMessageEntity("Alice", "pic", t + 3, "com.whatsapp", "img", ""))
        // One holder is bound to an image message and then to a text message. A reused row must
        // hide ivMsg again.
        val row = adapter.onCreateViewHolder(FrameLayout(Noti.app), 0)
        adapter.onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.card.findViewById<View>(R.id.ivMsg).visibility)
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.GONE, row.card.findViewById<View>(R.id.ivMsg).visibility)
    }

    @Test
    fun conversationSwipeDeletesTheMessageFromTheStore() {
        val activity = chat()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_chatting)
        rows(rv)
        // Row 1 is Alice's "three"; only that message leaves the store, and Bob's stays.
        swipe(activity, rv, 1)
        assertEquals(listOf("four", "two", "one"), Noti.stored().map { it.messageText })
        assertEquals(2, rv.adapter!!.itemCount)
    }

    @Test
    fun conversationDeleteAllDeletesTheSendersMessages() {
        val activity = chat()
        // Delete-all here removes only Alice's messages.
        activity.findViewById<View>(R.id.fab).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(listOf("Bob"), Noti.stored().map { it.senderName })
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_chatting).adapter!!.itemCount)
    }

    @Test
    fun messageDetailsShowRepliesAndOpenWhatsApp() {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        Noti.post(Noti.sbn("Alice", "four"))
        // Registers a launcher activity for com.whatsapp so onClickOpenWhatsApp has something to
        // resolve.
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(Noti.app.packageManager).addActivityIfNotPresent(whatsApp)
        shadowOf(Noti.app.packageManager).addIntentFilterForActivity(whatsApp,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = Robolectric.buildActivity(WAMessageDetailsActivity::class.java,
            Intent(Noti.app, WAMessageDetailsActivity::class.java).putExtra("message", alice1)).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // Time uses "dd/MM/yyyy hh.mm.ss a", and tvStartingChar holds the sender's first letter.
        assertEquals(listOf(SimpleDateFormat("dd/MM/yyyy hh.mm.ss a").format(t), "Alice", "one", "A"),
            listOf(R.id.tvTimeWAdetails, R.id.tvSenderWAdetails, R.id.tvMessageWAdetails, R.id.tvStartingChar).map(text))

        activity.findViewById<EditText>(R.id.edReplyText).setText("yo")
        activity.onSendMessageClick(activity.findViewById(R.id.edReplyText))
        assertEquals(listOf("yo"), Noti.replies())
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast())
        // Each sent reply is appended with a trailing newline.
        assertEquals("yo\n", text(R.id.tvReplyText))

        activity.onClickOpenWhatsApp(View(activity))
        assertEquals(whatsApp, shadowOf(activity).nextStartedActivity.component)
    }
}

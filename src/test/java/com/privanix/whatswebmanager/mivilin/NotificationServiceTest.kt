package com.privanix.whatswebmanager.mivilin

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Process
import android.preference.PreferenceManager
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chats.ui.WhatsAppMessageEntity
import app.main.core.notification.chatbot.ChatBotEntity
import app.notification.ContactDetailsEntity
import com.google.gson.Gson
import com.privanix.whatswebmanager.view.automessage.TestContacts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Builds WhatsApp-like notifications with a reply action, and reads what the service did. */
object Noti {
    /**
     * Getters, so each use reads the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * age moves `when` into the past; tag may be null for the untagged case; picture goes under
     * the "android.picture" extra.
     */
    fun sbn(title: String, text: String, pkg: String = "com.whatsapp", tag: String? = "t",
            age: Long = 0, picture: Bitmap? = null): StatusBarNotification {
        // FLAG_MUTABLE lets RemoteInput results be filled into the intent when the reply is sent.
        val reply = PendingIntent.getBroadcast(app, 0, Intent("reply"), PendingIntent.FLAG_MUTABLE)
        val action = Notification.Action.Builder(null, "Reply", reply)
            .addRemoteInput(RemoteInput.Builder("android.intent.extra.text").setLabel("Reply").build()).build()
        val n = Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
            .setWhen(System.currentTimeMillis() - age).addAction(action).build()
        if (picture != null) n.extras.putParcelable("android.picture", picture)
        // The post time is n.`when`, so age also sets how old the service sees the notification.
        return StatusBarNotification(pkg, pkg, 1, tag, 0, 0, n, Process.myUserHandle(), null, n.`when`)
    }

    /**
     * A new service on each call; idling the main looper lets saving and broadcasts finish before
     * the caller checks.
     */
    fun post(vararg posted: StatusBarNotification): NotificationService {
        val service = Robolectric.setupService(NotificationService::class.java)
        posted.forEach { service.onNotificationPosted(it) }
        ShadowLooper.idleMainLooper()
        return service
    }

    /**
     * An absent key reads as no messages.
     */
    fun stored(): List<WhatsAppMessageEntity> =
        prefs.getString("ws_chats", null)?.let { NotificationService.parseChatList(app, it) } ?: emptyList()

    /** The texts sent through reply actions. */
    fun replies(): List<String> = shadowOf(app).broadcastIntents.filter { it.action == "reply" }
        .map { RemoteInput.getResultsFromIntent(it).getCharSequence("android.intent.extra.text").toString() }

    /**
     * Turns auto-reply on with the given mode and the default text "Busy". Extra pairs are stored
     * as Boolean or String by value type.
     */
    fun autoReply(mode: String, vararg more: Pair<String, Any>) = prefs.edit().putBoolean("ws_switch", true)
        .putString("ws_chat_auto_reply_action", mode).putString("ws_chats_auto_msg", "Busy").also { e ->
            more.forEach { (k, v) -> if (v is Boolean) e.putBoolean(k, v) else e.putString(k, v as String) }
        }.commit()
}

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    @Test
    fun savesAFreshGroupMessageWithItsPictureAndBroadcastsIt() {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        val received = ArrayList<WhatsAppMessageEntity>()
        LocalBroadcastManager.getInstance(Noti.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { received.add(i.getSerializableExtra("ent") as WhatsAppMessageEntity) }
        }, IntentFilter("updateNoti"))

        // "Family (2 messages): Alice" yields group "Family ", trailing space kept, and contact
        // "Alice". The picture makes the type "img" and is written to WhatsImage<notiTime>.jpg.
        Noti.post(Noti.sbn("Family (2 messages): Alice", "hello", picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))

        val m = Noti.stored().single()
        assertEquals(listOf("Family ", "Alice", "hello", "com.whatsapp", "img"),
            listOf(m.senderName, m.contactName, m.messageText, m.packageName, m.messageType))
        // notiTime is the posting time, within 5 seconds.
        assertTrue(System.currentTimeMillis() - m.notiTime < 5000)
        assertTrue(File(Noti.app.filesDir, "WhatsImage${m.notiTime}.jpg").length() > 0)
        assertEquals(m.notiTime, received.single().notiTime)
        assertTrue(NotificationService.notificationCache.containsKey("Family "))
    }

    @Test
    fun nextTextMessageIsSavedAsText() {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        // A text message after a picture from the same sender is stored as "txt"; the store lists
        // newest first.
        Noti.post(Noti.sbn("Bob", "pic", picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)), Noti.sbn("Bob", "words"))
        assertEquals(listOf("txt", "img"), Noti.stored().map { it.messageType })
    }

    @Test
    fun skipsOwnOtherAppSummaryStatusOldAndUntaggedNotifications() {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        // Each is dropped: title "You", another package, a "5 new messages" summary, title
        // "WhatsApp", a missed call, a post 10 s old, and a null tag.
        Noti.post(Noti.sbn("You", "mine"), Noti.sbn("Bob", "hi", pkg = "com.other"),
            Noti.sbn("Bob", "5 new messages"), Noti.sbn("WhatsApp", "hi"), Noti.sbn("Bob", "Missed voice call"),
            Noti.sbn("Bob", "hi", age = 10_000), Noti.sbn("Bob", "hi", tag = null))
        assertTrue(Noti.stored().isEmpty())
        assertTrue(NotificationService.notificationCache.keys.none { it == "You" })
    }

    @Test
    fun deletedMessageAlertOpensTheChats() {
        Noti.prefs.edit().putBoolean("save_ws_message", true).commit()
        // The deleted-message text raises an alert that opens WsAppChatsActivity, and is not
        // stored.
        Noti.post(Noti.sbn("Bob", "This message was deleted"))

        val manager = Noti.app.getSystemService(NotificationManager::class.java)
        val alert = shadowOf(manager).allNotifications.single()
        assertEquals("A message was deleted by Bob. Click to check.", alert.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(WsAppChatsActivity::class.java.name, shadowOf(alert.contentIntent).savedIntent.component!!.className)
        assertTrue(Noti.stored().isEmpty())
    }

    @Test
    fun autoReplyToAllSendsTheDefaultTextThroughTheReplyAction() {
        Noti.autoReply("ALL")
        Noti.post(Noti.sbn("Bob", "hi"))
        // Replies get the "Auto reply: " prefix; nothing is stored because saving is off.
        assertEquals(listOf("Auto reply: Busy"), Noti.replies())
        assertTrue(Noti.stored().isEmpty())
    }

    @Test
    fun chatbotReplyFillsTheNameTags() {
        // #full_name# takes the whole title and #first_name# its first word. "Hello" matches the
        // exact rule ignoring case, and "nothing" matches no rule and gets no reply.
        val rules = listOf(ChatBotEntity("price", "#full_name#, see the list", "Contains"),
            ChatBotEntity("hello", "Hi #first_name#", "Exact match"))
        Noti.autoReply("ALL", "bot_reply_cb" to true, "ws_auto_custom_msg" to Gson().toJson(rules))
        Noti.post(Noti.sbn("Bob Smith", "Hello"), Noti.sbn("Ann", "what price?"), Noti.sbn("Ann", "nothing"))
        assertEquals(listOf("Auto reply: Hi Bob", "Auto reply: Ann, see the list"), Noti.replies())
    }

    @Test
    fun replyModesFollowTheContactListReloadedOnCtsUpdate() {
        val service = Noti.post()
        // The contact list is written after the service starts and is read when "ctsUpdate" is
        // broadcast.
        Noti.prefs.edit().putString("ws_auto_reply_contacts", Gson().toJson(listOf(ContactDetailsEntity("Alice", "1")))).commit()
        LocalBroadcastManager.getInstance(Noti.app).sendBroadcast(Intent("ctsUpdate"))
        ShadowLooper.idleMainLooper()
        // Under the given mode, lists which of Alice and Bob caused a new reply broadcast.
        val repliedTo = { mode: String ->
            Noti.autoReply(mode)
            listOf("Alice", "Bob").filter { name ->
                val before = Noti.replies().size
                service.onNotificationPosted(Noti.sbn(name, "hi"))
                Noti.replies().size > before
            }
        }
        assertEquals(listOf("Alice"), repliedTo("Selected"))
        assertEquals(listOf("Bob"), repliedTo("NotSelected"))
        assertEquals(listOf("Alice", "Bob"), repliedTo("ALL"))
    }

    @Test
    fun exceptPhoneContactsRepliesToNonContactsOnceContactsMayBeRead() {
        // Serves TestContacts under the "com.android.contacts" authority. Before READ_CONTACTS is
        // granted nothing is sent; after it, exactly one of the two posts is answered.
        Robolectric.setupContentProvider(TestContacts::class.java, "com.android.contacts")
        Noti.autoReply("NotPhone")
        val service = Noti.post(Noti.sbn("+1 555 0999", "hi"))
        assertTrue(Noti.replies().isEmpty())
        shadowOf(Noti.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        service.onNotificationPosted(Noti.sbn("Ann", "hi"))
        service.onNotificationPosted(Noti.sbn("+1 555 0999", "again"))
        assertEquals(listOf("Auto reply: Busy"), Noti.replies())
    }

    @Test
    fun switchOnWithNoModeRepliesToNoneAndKeepsTheReplyAction() {
        // notificationCache is shared across tests, so it is cleared first. With the switch on and
        // no mode nobody gets a reply, yet the sender is still cached.
        NotificationService.notificationCache.clear()
        Noti.prefs.edit().putBoolean("ws_switch", true).commit()
        Noti.post(Noti.sbn("Bob", "hi"))
        assertTrue(Noti.replies().isEmpty())
        assertTrue(NotificationService.notificationCache.containsKey("Bob"))
    }

    @Test
    fun keywordMatchingRulesNewestRuleFirst() {
        // The last matching rule wins, so "word" beats "older". "Contains" matches whole words
        // ignoring case, so "overtime" misses, and a comma separates keywords. "Exact match" needs
        // the whole message, ignoring case.
        val rules = listOf(ChatBotEntity("time", "older", "Contains"), ChatBotEntity("hi", "exact", "Exact match"),
            ChatBotEntity("bye, later", "comma", "Contains"), ChatBotEntity("time", "word", "Contains"))
        Noti.prefs.edit().putString("ws_auto_custom_msg", Gson().toJson(rules)).commit()
        val service = Noti.post()
        assertEquals(listOf("word", null, "comma", "comma", "exact", null),
            listOf("What TIME is it", "overtime", "see you LATER", "bye now", "HI", "hi there")
                .map { service.findMatchingRule(it)?.reply })
    }

    @Test
    fun keywordsWithRegexCharactersMatchAsText() {
        // Keywords match as literal text: "11" must not match "1+1", and "(sorry" must not break
        // matching.
        val rules = listOf(ChatBotEntity("1+1", "two", "Contains"), ChatBotEntity("(sorry", "np", "Contains"))
        Noti.prefs.edit().putString("ws_auto_custom_msg", Gson().toJson(rules)).commit()
        val service = Noti.post()
        assertEquals(listOf("two", null), listOf("what is 1+1", "11").map { service.findMatchingRule(it)?.reply })
    }

    @Test
    fun senderNameCleaningDropsTheCount() {
        val service = Noti.post()
        // Trims spaces and drops the "(2 messages)" count.
        assertEquals(listOf("Bob", "Alice"), listOf(" Bob (2 messages) ", "Alice").map { service.cleanSenderName(it) })
    }
}

package com.privanix.whatswebmanager.view.chatbot

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.main.core.notification.chatbot.ChatBotEntity
import com.creatorisone.whatswebmanager.R
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatBotRulesTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private val hi = ChatBotEntity("hi", "Hello", "Exact match")
    private val price = ChatBotEntity("price,cost", "See the list", "Contains")

    /**
     * All rules are kept as one JSON array under ws_auto_custom_msg; the vararg array is written
     * as that array.
     */
    private fun store(vararg rules: ChatBotEntity) = prefs.edit().putString("ws_auto_custom_msg", Gson().toJson(rules)).commit()
    /**
     * Only for after something is stored: for a missing key fromJson gives null and toList then
     * fails.
     */
    private fun stored() = Gson().fromJson(prefs.getString("ws_auto_custom_msg", null), Array<ChatBotEntity>::class.java).toList()

    /**
     * A rule to edit goes in the "data" extra; without it the editor starts a new rule.
     */
    private fun editor(rule: ChatBotEntity? = null) = Robolectric.buildActivity(ChatBotScrollingActivity::class.java,
        Intent().apply { if (rule != null) putExtra("data", rule) }).setup().get()

    private fun ChatBotScrollingActivity.field(id: Int) = findViewById<TextInputEditText>(id)
    private fun ChatBotScrollingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsTheStoredRulesTapEditsSwipeDeletes() {
        store(hi, price)
        val list = Robolectric.buildActivity(CustomMsgBotListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvCustomBotMsg)
        rv.measure(0, 0); rv.layout(0, 0, 500, 1000)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals(list.getString(R.string.swipe_to_delete_message), list.findViewById<TextView>(R.id.tvErrorBotListAct).text)
        // Position 0 holds price, the rule stored last.
        val first = rv.findViewHolderForAdapterPosition(0)!!
        assertEquals("price,cost", first.itemView.findViewById<TextView>(R.id.tvSenderMsgRow).text)

        first.itemView.performClick()
        val edit = shadowOf(list).nextStartedActivity
        assertEquals(ChatBotScrollingActivity::class.java.name, edit.component!!.className)
        assertEquals(price, edit.getSerializableExtra("data"))

        // The swipe callback is called directly instead of simulating a gesture; both the stored
        // list and the adapter shrink by one.
        list.swipeCallback.onSwiped(first, ItemTouchHelper.LEFT)
        assertEquals(listOf(hi), stored())
        assertEquals(1, rv.adapter!!.itemCount)
        list.swipeCallback.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Once no rules are left, the hint changes from swiping to creating one.
        assertEquals(list.getString(R.string.to_create_new_custom_chat_msg_click_on_plus), list.findViewById<TextView>(R.id.tvErrorBotListAct).text)

        list.findViewById<View>(R.id.fab).performClick()
        // The add button opens the editor with no "data" extra, so it creates a new rule.
        assertFalse(shadowOf(list).nextStartedActivity.hasExtra("data"))
    }

    @Test
    fun createsARuleWithPreviewsMatchTypeAndNameTags() {
        val a = editor()
        a.onClickSaveCustomMsg(View(a))
        // An empty incoming text is rejected before the reply is looked at.
        assertEquals(a.getString(R.string.type_text_here), a.field(R.id.etIncomingMsg).error)
        a.field(R.id.etIncomingMsg).setText("when")
        assertEquals("when", a.text(R.id.tvIncomingMsgPreview))
        a.field(R.id.etReplyMsg).setText("  ")
        a.onClickSaveCustomMsg(View(a))
        assertEquals(a.getString(R.string.type_text_here), a.field(R.id.etReplyMsg).error)
        // Nothing is stored while either field is invalid.
        assertNull(prefs.getString("ws_auto_custom_msg", null))

        a.field(R.id.etReplyMsg).setText("Soon")
        // Each tag is appended after a space, in click order.
        a.onFirstNameTagClick(View(a))
        a.onFullNameTagClick(View(a))
        assertEquals("Soon #first_name# #full_name#", a.text(R.id.tvReplyMsgPreview))
        a.findViewById<View>(R.id.rdContainsMatch).performClick()
        assertEquals(a.getString(R.string.contains_match_details), a.text(R.id.tvTextMatchingText))
        a.onClickSaveCustomMsg(View(a))
        // The match type is saved as "Contains", taken from the chosen radio button.
        assertEquals(listOf(ChatBotEntity("when", "Soon #first_name# #full_name#", "Contains")), stored())
        assertTrue(a.isFinishing)
    }

    @Test
    fun editingReplacesTheOldRuleAndKeepsItsMatchType() {
        store(hi, price)
        val a = editor(price)
        assertEquals("price,cost", a.text(R.id.tvIncomingMsgPreview))
        assertEquals("See the list", a.field(R.id.etReplyMsg).text.toString())
        a.field(R.id.etReplyMsg).setText("Prices on the site")
        a.onClickSaveCustomMsg(View(a))
        // Compared as sets since order is not checked; a size of 2 shows the old rule was
        // replaced, not added.
        assertEquals(setOf(hi, ChatBotEntity("price,cost", "Prices on the site", "Contains")), stored().toSet())
        assertEquals(2, stored().size)
    }
}

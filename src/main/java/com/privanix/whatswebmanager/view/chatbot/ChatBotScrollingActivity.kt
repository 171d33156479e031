/*
 * Edits one auto-reply rule, made of incoming keywords, a reply text and a match type, and stores
 * the whole rule list as JSON under the preference key ws_auto_custom_msg. onCreate fills the form
 * when a ChatBotEntity arrives as the "data" extra, and it loads the stored list. The radio
 * handlers and onResume keep matchType in step with the checked radio. onClickSaveCustomMsg checks
 * both fields, swaps the opened rule for the new one, writes the full list back and closes the
 * screen. Rules are read through NotificationService.parseAutoReplyRules and written with Gson, so
 * both must agree on the JSON shape.
 */
package com.privanix.whatswebmanager.view.chatbot

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.creatorisone.whatswebmanager.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.privanix.whatswebmanager.mivilin.NotificationService

import com.google.gson.Gson
import dashboard.listeners.ViewIds
import app.main.core.notification.chatbot.ChatBotEntity
import app.chatbot.preview.ChatBotIncomingPreviewWatcher
import app.chatbot.preview.ChatBotReplyPreviewWatcher

class ChatBotScrollingActivity : AppCompatActivity() {
    /**
     * Set only when a rule arrives for editing. Save reads it only when isEditing is true, because
     * otherwise it is never initialized.
     */
    lateinit var entity: ChatBotEntity
    /**
     * Holds every stored rule, not only the one being edited. The whole list is serialized back on
     * save, so dropping rules here would drop them from storage.
     */
    lateinit var rulesList: ArrayList<ChatBotEntity>
    /**
     * Becomes the string of R.string.contains or R.string.exact_match once onResume or a radio
     * click runs. The empty start value is replaced before the form can be saved.
     */
    var matchType = ""
    var isEditing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat_bot_scrolling)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        supportActionBar?.title = getString(R.string.create_bot_reply_msg)

        // With no "data" extra, the cast of null throws and lands in the empty catch. Then entity
        // stays uninitialized and isEditing stays false, so saving only appends a new rule.
        try {
            entity = intent.getSerializableExtra("data") as ChatBotEntity
            findViewById<TextView>(R.id.tvIncomingMsgPreview).text = entity.keywords
            findViewById<TextView>(ViewIds.tvReplyMsgPreview).text = entity.reply
            findViewById<TextInputEditText>(ViewIds.etIncomingMsg).setText(entity.keywords)
            findViewById<TextInputEditText>(ViewIds.etReplyMsg).setText(entity.reply)
            // Setting the radio here sets matchType too: onResume reads the checked radio.
            findViewById<MaterialRadioButton>(ViewIds.rdContainsMatch)
                .isChecked = entity.matchType == getString(R.string.contains)

            // Only the contains case changes the explanation text here. For an exact-match rule,
            // the text keeps what the layout gives it.
            if (findViewById<MaterialRadioButton>(ViewIds.rdContainsMatch)
                    .isChecked) {
                findViewById<TextView>(ViewIds.tvTextMatchingText).text =
                    getString(R.string.contains_match_details)
            }
            // Set last, so an exception in any step above leaves the screen in create mode.
            isEditing = true
        } catch (e: Exception) {

        }

        findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener { view ->
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show()
        }

        findViewById<TextInputEditText>(ViewIds.etIncomingMsg).addTextChangedListener(
            ChatBotIncomingPreviewWatcher(
                this@ChatBotScrollingActivity
            )
        )
        findViewById<TextInputEditText>(ViewIds.etReplyMsg).addTextChangedListener(
            ChatBotReplyPreviewWatcher(
                this@ChatBotScrollingActivity
            )
        )

        // Starts empty so that saving works when nothing is stored yet. Parsed rules replace it
        // when the key exists.
        rulesList = ArrayList()

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val json = preferences?.getString("ws_auto_custom_msg", null)
        if (json != null) {
            rulesList =
                NotificationService.parseAutoReplyRules(this, json)
        }
    }

    fun onClickSaveCustomMsg(view: View) {
        val incomingMsg: String =
            findViewById<TextInputEditText>(ViewIds.etIncomingMsg).text.toString()
        val replyMsg: String =
            findViewById<TextInputEditText>(ViewIds.etReplyMsg).text.toString()

        // Input of only blanks, such as three spaces, counts as empty. Only the first empty field
        // gets an error, and nothing is saved. Text that is not blank is stored untrimmed.
        if (incomingMsg.trim().isEmpty()) {
            findViewById<TextInputEditText>(ViewIds.etIncomingMsg).error = getString(R.string.type_text_here)
        } else if (replyMsg.trim().isEmpty()) {
            findViewById<TextInputEditText>(ViewIds.etReplyMsg).error = getString(R.string.type_text_here)
        } else {

            // ArrayList.remove drops the first element equal to the opened entity. If none is
            // equal, the list is unchanged and the edit is stored as an extra rule. The new rule
            // is appended, so an edited rule moves to the end of the list.
            if (isEditing) {
                rulesList.remove(entity)
            }
            rulesList.add(ChatBotEntity(incomingMsg, replyMsg, matchType))
            //setting Preferences object >>>>>>>>>>>>>>>>>>>>
            val json: String = Gson().toJson(rulesList)
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            if (preferences != null) {
                if (!TextUtils.isEmpty(
                        "ws_auto_custom_msg"
                    )
                ) {
                    val editor: SharedPreferences.Editor = preferences.edit()
                    editor.putString("ws_auto_custom_msg", json)
                    // commit writes synchronously before finish runs. Its boolean result is not
                    // checked.
                    editor.commit()
                }
            }
            //setting Preferences object >>>>>>>>>>>>>>>>>>>>

                finish()

        }
    }

    fun onFirstNameTagClick(view: View) {
        // Appends a space and then the tag at the end of the reply, wherever the cursor is. For
        // example, the reply Hi becomes Hi, a space, and the tag.
        findViewById<TextInputEditText>(ViewIds.etReplyMsg).append(" " + getString(R.string.first_name_tag))
    }

    fun onFullNameTagClick(view: View) {
        findViewById<TextInputEditText>(ViewIds.etReplyMsg).append(" " + getString(R.string.full_name_tag))
    }


    fun onRadioButtonClicked(view: View) {
        // Check which radio button was clicked
        when (view.getId()) {
            // Each branch sets the explanation text and matchType together, so the shown label and
            // the saved type agree.
            R.id.rdContainsMatch -> {
                findViewById<TextView>(ViewIds.tvTextMatchingText).text =
                    getString(R.string.contains_match_details)
                matchType = getString(R.string.contains)
            }
            R.id.rdExactMatch -> {
                findViewById<TextView>(ViewIds.tvTextMatchingText).text =
                    getString(R.string.exact_match_details)
                matchType = getString(R.string.exact_match)
            }
        }

    }

    /**
     * Runs after onCreate and on every return to this screen, so matchType follows the checked
     * radio, also for a rule opened for editing.
     */
    override fun onResume() {
        super.onResume()
        matchType = getString(if (findViewById<MaterialRadioButton>(ViewIds.rdContainsMatch).isChecked) R.string.contains else R.string.exact_match)
    }
}

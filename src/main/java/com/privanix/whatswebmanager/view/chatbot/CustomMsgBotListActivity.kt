/*
 * Lists the stored auto-reply rules and lets the user open, add or delete them. onResume refills
 * rulesList from the JSON under ws_auto_custom_msg, and rulesList is the list handed to
 * MessagesAdapter, so rules saved by ChatBotScrollingActivity show up on return. Tapping an item
 * opens that rule as the "data" extra, while the fab opens an empty editor. A swipe removes the
 * rule at the swiped position from that same list, writes the remaining rules back to the
 * preference and tells the adapter which row went away.
 */
package com.privanix.whatswebmanager.view.chatbot

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.creatorisone.whatswebmanager.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.privanix.whatswebmanager.mivilin.NotificationService

import com.google.gson.Gson
import dashboard.listeners.ViewIds
import app.chat.adapters.messages.MessagesAdapter
import app.chat.listeners.ItemClickListener
import app.main.core.notification.chatbot.ChatBotEntity

class CustomMsgBotListActivity() : AppCompatActivity(), ItemClickListener {
    /**
     * position indexes rulesList, the list the adapter displays, so the rule passed on belongs to
     * the tapped row.
     */
    override fun onItemClick(position: Int) {
        startActivity(
            Intent(
                this@CustomMsgBotListActivity,
                ChatBotScrollingActivity::class.java
            ).putExtra("data", rulesList[position])
        )
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * This same instance is given to MessagesAdapter. It is cleared and refilled in place, never
     * reassigned after onCreate, so the adapter keeps reading current data.
     */
    lateinit var rulesList: ArrayList<ChatBotEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_custom_msg_bot_list)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.title = getString(R.string.create_your_chatbot)

        findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                //on Add Chat Bot reply Click
                startActivity(
                    Intent(
                        this@CustomMsgBotListActivity,
                        ChatBotScrollingActivity::class.java
                    )
                )
            }
        })
        rulesList = ArrayList()
        viewManager = LinearLayoutManager(this)
        // Built while the list is still empty; rows appear once onResume fills it.
        viewAdapter = MessagesAdapter(rulesList, this)
        recyclerView = findViewById<RecyclerView>(R.id.rvCustomBotMsg).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps rules from doubling on each return to this screen. If the key is
        // absent, the list stays empty.
        rulesList.clear()

        val preferences = PreferenceManager.getDefaultSharedPreferences(this@CustomMsgBotListActivity)
        val json = preferences?.getString("ws_auto_custom_msg", null)
        if (json != null) {
            rulesList.addAll(
                NotificationService.parseAutoReplyRules(
                    this@CustomMsgBotListActivity,
                    json
                )
            )

            viewAdapter.notifyDataSetChanged()
            findViewById<TextView>(ViewIds.tvErrorBotListAct).text = getString(R.string.swipe_to_delete_message)

        } else{
            findViewById<TextView>(ViewIds.tvErrorBotListAct).text = getString(R.string.to_create_new_custom_chat_msg_click_on_plus)
        }
    }
    /**
     * Drag directions are 0 and swipes are allowed in all four directions, so rows can be swiped
     * away but not dragged to a new place.
     */
    val swipeCallback = object :  ItemTouchHelper.SimpleCallback(
        0, ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            showToast(this@CustomMsgBotListActivity, "on Move")
            // Returning false reports that no move took place.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            showToast(this@CustomMsgBotListActivity, "on Swiped ")
            showToast(this@CustomMsgBotListActivity, getString(R.string.bot_message_deleted))
            //Remove swiped item from list and notify the RecyclerView
            val pos: Int = viewHolder.adapterPosition
            // Checked before the removal: a size of 1 means this swipe deletes the last rule, so
            // the hint for creating a new one is shown.
            if(getRulesList(this@CustomMsgBotListActivity).size == 1){
                findViewById<TextView>(ViewIds.tvErrorBotListAct).text = getString(R.string.to_create_new_custom_chat_msg_click_on_plus)

            }
            // getRulesList returns this activity's rulesList, the list the adapter shows, so the
            // removed row and the removed rule are the same entry.
            getRulesList(this@CustomMsgBotListActivity).removeAt(pos)
            //setting Preferences object >>>>>>>>>>>>>>>>>>>>
            val json: String = Gson().toJson(
                getRulesList(this@CustomMsgBotListActivity)
            )
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this@CustomMsgBotListActivity)
            if (preferences != null) {
                if (!TextUtils.isEmpty(
                        "ws_auto_custom_msg"
                    )
                ) {
                    val editor: SharedPreferences.Editor = preferences.edit()
                    editor.putString("ws_auto_custom_msg", json)
                    editor.commit()
                }
            }
            //setting Preferences object >>>>>>>>>>>>>>>>>>>>

            viewAdapter.notifyItemRemoved(pos)
        }

    }

    companion object {
        fun showToast(context: CustomMsgBotListActivity, msg: String) {
            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Gives the swipe callback the activity's own list, the same instance the adapter holds.
         */
        fun getRulesList(context: CustomMsgBotListActivity): ArrayList<ChatBotEntity> {

            return context.rulesList
        }
    }

}

/*
 * Binds chat message entities to bubble cards in a RecyclerView, colouring and aligning each
 * bubble by whether the shown name is "You", and filling text, time, initial and, for image
 * messages, a saved picture. Rows fade in with a staggered delay until the ScrollListener, added
 * on attach and removed on detach, clears animateItems at the first scroll state change.
 * fromNotifications decides whether the message count view is shown at creation and filled at
 * bind, and it also decides what ItemClickListener does on a click.
 */
package app.mivilin.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import dashboard.listeners.ViewIds
import app.chats.ui.WhatsAppMessageEntity
import com.privanix.whatswebmanager.utils.TimeFormatter
import com.bumptech.glide.Glide
import com.creatorisone.whatswebmanager.R
import java.io.File

class MessageAdapter(
    val messages: ArrayList<WhatsAppMessageEntity>,
    val context: Context,
    val fromNotifications: Boolean
) :
    RecyclerView.Adapter<BubbleViewHolder>() {
    /**
     * Starts true and is cleared by ScrollListener; setAnimation reads it to pick a staggered or a
     * fixed fade delay.
     */
    var animateItems = true
    /**
     * Base fade delay in milliseconds: 150 gives a fixed 75 ms, or a stagger of 50 ms per position
     * step.
     */
    var animDelay = 150L

    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    private val scrollListener = ScrollListener(this)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The scroll listener only clears animateItems; it is removed again on detach.
        recyclerView.addOnScrollListener(scrollListener)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: BubbleViewHolder, position: Int) {
        //default name is senders name
        var name = messages[position].senderName

        //then alway prefer contact name, that's it
        val contactName = messages[position].contactName
        // The contact name wins only when it is neither null nor empty; otherwise the sender name
        // stays.
        if (!contactName.isNullOrEmpty()) {
            name = contactName
        }

        //set background & alignment resource
        val layoutParams = holder.card.layoutParams as? MarginLayoutParams

        // The check uses the resolved name, so a contact name of "You" is also styled as the
        // user's own message.
        if (name == "You") {
            //user messages background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Context.getColor(int) exists only from API M, so older devices skip the colour
                // change.
                holder.card.setCardBackgroundColor(
                    context.getColor(R.color.colorCardBackground)
                )
            }
            //user messages right aligned in view
            layoutParams?.setMargins(50, 16, 8, 0)
        } else {
            //others messages background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.card.setCardBackgroundColor(
                    Color.WHITE
                )
            }
            //others messages left aligned in view
            layoutParams?.setMargins(8, 16, 50, 0)
        }
        // Assigning layoutParams again requests a new layout so the changed margins take effect.
        holder.card.layoutParams = layoutParams

        //set UI chat texts
        holder.card.findViewById<TextView>(ViewIds.tvTextChatRow).text =
            messages[position].messageText
        holder.card.findViewById<TextView>(ViewIds.tvTimeChatRow).text =
            TimeFormatter.format(messages[position].notiTime)
        holder.card.findViewById<TextView>(ViewIds.tvTitleChatRow).text = name
        // The avatar letter is the first character of the name, e.g. "Anna" gives "A"; an empty
        // name makes substring throw.
        holder.card.findViewById<TextView>(ViewIds.icChatRow).text = name.toString()
            .substring(0, 1)

        //set UI chat counts
        if (!fromNotifications) //when the message is from cache then show the messagecount
            // This is filled only when onCreateViewHolder made the view visible, so both checks
            // must use the same flag.
            holder.card.findViewById<TextView>(ViewIds.tvMsgCountRow).text =
                messages[position].msgCount.toString()


        setAnimation(holder.itemView, position)
        // The listener captures both the holder and the bound position, and fromNotifications
        // decides which one it reads.
        holder.itemView.setOnClickListener(ItemClickListener(this, holder, position))

        //load imgs from file noti msgs
        if (messages[position].messageType == "img") {
            // The path comes from notiTime, e.g. notiTime 1000 gives filesDir/WhatsImage1000.jpg.
            val file = File("" + context.applicationContext.filesDir + "/WhatsImage" + messages[position].notiTime + ".jpg")
            holder.card.findViewById<ImageView>(ViewIds.ivMsg)!!.visibility = View.VISIBLE
            // A missing file leaves the view visible and empty.
            if (file.exists()) {
                holder.card.findViewById<ImageView>(ViewIds.ivMsg)?.let {
                    Glide.with(context).load(Uri.fromFile(file.absoluteFile)).into(it)
                }
            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // older picture does not land in it.
                Glide.with(context).clear(holder.card.findViewById<ImageView>(ViewIds.ivMsg)!!)
            }
        } else {
            // A recycled row may still show another message's picture.
            holder.card.findViewById<ImageView>(ViewIds.ivMsg)!!.visibility = View.GONE
        }
    }

    private fun setAnimation(viewToAnimate: View, position: Int) {
        // once animations are disabled every item uses the short default delay
        var animPosition = position
        if (!animateItems) {
            animPosition = -1
        }
        // -1 marks the fixed-delay case, and the increment after it means position 0 still gets a
        // nonzero stagger: position 0 waits 50 ms and position 2 waits 150 ms.
        val useDefaultDelay = animPosition == -1
        animPosition++
        viewToAnimate.alpha = 0.0f
        val animatorSet = AnimatorSet()
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(
            viewToAnimate, "alpha", 0.0f, 0.5f, 1.0f
        )
        // A one-value alpha animator to 0 keeps the view transparent until the delayed fade
        // starts.
        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f).start()

        animatorAlpha.startDelay = if (useDefaultDelay) {
            animDelay / 2
        } else {
            animPosition * animDelay / 3
        }
        // Each fade lasts 500 ms and passes through half opacity on its way to fully shown.
        animatorAlpha.duration = 500

        animatorSet.play(animatorAlpha)
        animatorAlpha.start()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_chats_message_bubble, parent, false) as CardView
        // Count visibility is fixed when the view is created, since fromNotifications does not
        // change for the adapter.
        if (!fromNotifications)
            view.findViewById<TextView>(ViewIds.tvMsgCountRow).visibility = View.VISIBLE
        else
            view.findViewById<TextView>(ViewIds.tvMsgCountRow).visibility = View.GONE
        return BubbleViewHolder(view)
    }
}

/*
 * Shows keyword and reply pairs in a RecyclerView, and each row fades in when bound and passes
 * itself to the item click listener with COPY when tapped. Until MessageScrollListener clears
 * animateItems, the fade delay grows with position; after that, every row gets the same short
 * delay.
 */
package app.chat.adapters.messages

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.core.notification.chatbot.ChatBotEntity
import app.chat.listeners.ItemClickListener
import com.creatorisone.whatswebmanager.R

class MessagesAdapter(private val dataSet: ArrayList<ChatBotEntity>,
                      private val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var animateItems = true

    private var animationDelay = 150L

    override fun getItemCount(): Int { return dataSet.size }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(MessageScrollListener(this))
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MessageViewHolder
        holder.run {
            senderText.text = dataSet[position].keywords
            replyText.text = dataSet[position].reply
            itemView.setOnClickListener { listener.onItemClick(ItemClickListener.OnClickHandler.COPY, this) }
        }

        val viewToAnimate = holder.itemView
        // Once the list has been scrolled, items no longer get a position-based delay
        val itemPosition = if (animateItems) position else -1
        val isNotFirstItem = itemPosition == -1
        val animatePosition = itemPosition + 1
        // Alpha is zeroed before the delayed fade, so a recycled row is not seen at its old
        // opacity while the delay runs.
        viewToAnimate.alpha = 0.0f

        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f, 0.5f, 1.0f)

        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f).start()
        // With animateItems true, position 0 waits (0+1)*150/3 = 50 ms and position 2 waits
        // (2+1)*150/3 = 150 ms; once scrolled, itemPosition is -1 and every row waits 150/2 = 75
        // ms.
        animator.startDelay = if (isNotFirstItem) {
            (animationDelay / 2)
        } else {
            (animatePosition * animationDelay / 3)
        }

        // The fade runs 500 ms after the delay and passes through alpha 0.5 on the way to 1.
        animator.duration = 500
        animatorSet.play(animator)
        animator.start()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bot_msg_row, parent, false)
        return MessageViewHolder(view)
    }
}

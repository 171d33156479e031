package app.chat.adapters

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.notification.ContactDetailsEntity
import app.chat.listeners.ItemClickListener
import com.creatorisone.whatswebmanager.R

/**
 * Binds contacts to rows and fades each row in, staggering the delay by position until the list is
 * first scrolled.
 */
class ContactsAdapter(private val dataSet: ArrayList<ContactDetailsEntity>,
                      private val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var animateItems = true

    private var animationDelay = 150L

    override fun getItemCount(): Int { return dataSet.size }

    private val scrollListener = ContactScrollListener(this)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The listener is removed again on detach, so attaching the adapter again does not stack
        // listeners on the same list.
        recyclerView.addOnScrollListener(scrollListener)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContactViewHolder).run {
            nameText.text = dataSet[position].name
            // Takes the first character of the name, none for an empty name; a null name shows "n"
            // from "null".
            initialText.text = dataSet[position].name.toString().take(1)
            // Passes the holder itself, so the listener must read the current adapter position
            // rather than capture the bound one.
            deleteButton.setOnClickListener { listener.onItemClick(ItemClickListener.OnClickHandler.DELETE, this) }
        }

        val viewToAnimate = holder.itemView
        // Once the list has been scrolled, items no longer get a position-based delay
        val itemPosition = if (animateItems) position else -1
        // True only after scrolling, not for the first row; the first row is position 0, which
        // takes the staggered branch.
        val isNotFirstItem = itemPosition == -1
        val animatePosition = itemPosition + 1
        viewToAnimate.alpha = 0.0f

        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f, 0.5f, 1.0f)

        ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0.0f).start()
        // Before scrolling, position 0 waits 50 ms, position 2 waits 150 ms; after scrolling,
        // every row waits 75 ms.
        animator.startDelay = if (isNotFirstItem) {
            (animationDelay / 2)
        } else {
            (animatePosition * animationDelay / 3)
        }

        animator.duration = 500
        animatorSet.play(animator)
        animator.start()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contacts_list, parent, false)
        return ContactViewHolder(view)
    }
}

/*
 * Shows chat message entries as card rows in a RecyclerView, filling sender, time, text and an
 * optional message count. Each bound row fades in from zero alpha. The delay grows with position
 * until the attached scroll listener clears animateItems, after which every row uses one short
 * delay. Each view holder creation also builds and loads an interstitial ad whose close listener
 * reloads it and starts intent. Row clicks go to a listener built with this adapter and the
 * holder.
 */
package app.chats.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.creatorisone.whatswebmanager.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import app.chats.ui.WhatsAppMessageEntity
import dashboard.listeners.ViewIds
import com.privanix.whatswebmanager.utils.TimeFormatter

class ChatAdapter(myDataset: ArrayList<WhatsAppMessageEntity>, val context: Context, val hideMessageCount: Boolean) :
    RecyclerView.Adapter<ChatViewHolder>() {

    val dataset: ArrayList<WhatsAppMessageEntity> = myDataset
    /**
     * Base delay in milliseconds, used to space out the fade-in of successive rows.
     */
    var animDelay = 150L
    /**
     * True until ChatScrollListener sets it false on the first scroll state change; no shown code
     * sets it back to true.
     */
    var animateItems = true
    val logTag = "mDAct"
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var intent: Intent

    override fun getItemCount(): Int = dataset.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(ChatScrollListener(this))
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        var text = dataset[position].messageText
        // A null or empty contactName leaves messageText alone; contactName "k" with messageText "hi" gives "k: hi".
        if ((dataset[position].contactName?.length ?: 0) > 0) text = "" + dataset[position].contactName + ": " + text
        holder.card.findViewById<TextView>(ViewIds.tvTextChatRow).text =
            text
        holder.card.findViewById<TextView>(ViewIds.tvTimeChatRow).text =
            TimeFormatter.format(dataset[position].notiTime)
        holder.card.findViewById<TextView>(ViewIds.tvTitleChatRow).text = dataset[position].senderName
        // The round icon shows the first character of senderName, for example "A" for "Ana".
        holder.card.findViewById<TextView>(ViewIds.icChatRow).text =
            dataset[position].senderName.toString().substring(0, 1)

        // When counts are hidden the count view is already GONE from onCreateViewHolder, so its
        // text is left untouched.
        if (!hideMessageCount)
            holder.card.findViewById<TextView>(ViewIds.tvMsgCountRow).text =
                dataset[position].msgCount.toString()

        val holderView: View = holder.itemView
        // once scrolling has started, items fade in with a short fixed delay
        var useDefaultDelay = !animateItems
        if (!useDefaultDelay) useDefaultDelay = position == -1
        // Recycled views may still be fully visible, so each bind restarts the fade from
        // invisible.
        holderView.alpha = 0f
        val animatorSet = AnimatorSet()
        val fadeAnim =
            ObjectAnimator
                .ofFloat(holderView, "alpha", 0f, 0.5f, 1.0f)
        val hideAnim = ObjectAnimator.ofFloat(holderView, "alpha", 0f)

        hideAnim.start()

        // With animDelay 150, staggered rows wait 150*(position+1)/3 ms: position 0 waits 50,
        // position 2 waits 150. After scrolling every row waits 75.
        fadeAnim.startDelay = if (useDefaultDelay) animDelay / 2 else (animDelay * (position + 1)) / 3
        fadeAnim.duration = 500
        animatorSet.play(fadeAnim)
        fadeAnim.start()

        holder.itemView.setOnClickListener(ChatItemClickListener(2, this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val card = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_chats_message, parent, false) as CardView

        if (!hideMessageCount)
            card.findViewById<TextView>(ViewIds.tvMsgCountRow).visibility = (View.VISIBLE)
        else
            card.findViewById<TextView>(ViewIds.tvMsgCountRow).visibility = (View.GONE)

        // A new ad is created and requested for every created holder, replacing the one held
        // before.
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = "YOUR_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        Log.d(logTag, "initInterstitialAd: -")

        mInterstitialAd.adListener = InterstitialLogListener(this)
        // This assignment replaces InterstitialLogListener, so the close listener is the one that
        // receives ad events.
        mInterstitialAd.adListener = InterstitialCloseListener(this)

        return ChatViewHolder(card)
    }

}

/*
 * Shows a confirmation snackbar when delete-all is tapped. Only its action, handled by
 * ClearChatsListener, actually clears the chats. The snackbar gets a red action label and a
 * primary-dark background, and getContext gives the action listener its preferences context.
 */
package app.chats.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.creatorisone.whatswebmanager.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

class DeleteAllClickListener(val fragment: MessagesFragment,private val context:Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        // view must be non-null, since Snackbar.make searches upward from it for a parent to
        // attach to.
        val snackBar = Snackbar.make(view!!,fragment.getString(R.string.delete_all_messages), Snackbar.LENGTH_LONG)


        // The action label is reached by assuming the snackbar view's first child is a
        // SnackbarContentLayout.
        val colorRed=ContextCompat.getColor(context, R.color.colorRed);

        ((snackBar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(colorRed);


        val colorPrimaryDark=ContextCompat.getColor(context, R.color.colorPrimaryDark);
        snackBar.view!!.backgroundTintList= ColorStateList.valueOf(colorPrimaryDark);

        snackBar.setAction(fragment.getString(R.string.delete_all), ClearChatsListener(this));

        snackBar.show();
    }

    fun getContext():Context
    {
        return context;
    }

}

/*
 * Runs when the snackbar's delete-all action is tapped. It nulls the stored "ws_chats" preference,
 * empties the fragment's chats and messages lists, refreshes the adapter and shows confirmation
 * toasts. It reaches the fragment and context through the DeleteAllClickListener that created it.
 */
package app.chats.ui

import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import com.creatorisone.whatswebmanager.R

class ClearChatsListener(private val deleteAllClickListener: DeleteAllClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(deleteAllClickListener.getContext())

        // forget the stored chats
        if (defaultSharedPreferences != null && !TextUtils.isEmpty("ws_chats")) {
            val editor = defaultSharedPreferences.edit();
            editor.putString("ws_chats", null);
            // commit writes synchronously, so the preference is cleared before the in-memory lists
            // are emptied.
            editor.commit();
        }
        deleteAllClickListener.fragment.chats.clear();
        deleteAllClickListener.fragment.messages.clear();
        MessagesFragment.getAdapter(deleteAllClickListener.fragment).notifyDataSetChanged();
        MessagesFragment.showToast(deleteAllClickListener.fragment, deleteAllClickListener.fragment.getString(R.string.all_messages_cleared));
        MessagesFragment.showToast(deleteAllClickListener.fragment, deleteAllClickListener.fragment.getString(R.string.deleted_all_messages))
    }
}

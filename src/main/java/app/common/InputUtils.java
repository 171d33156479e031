/*
 * Tests whether a string names a reply input by lowercasing it and checking whether it contains
 * any key.
 */
package app.common;

import android.text.TextUtils;

public abstract class InputUtils {
    public static final String[] replyKeys = new String[]{"reply", "android.intent.extra.text"};
    public static final CharSequence inputLabel = "input";


    public static boolean isReplyText(String text) {
        // Null or empty text is never a reply.
        if (TextUtils.isEmpty(text)) return false;
        text = text.toLowerCase();
        for (String key : replyKeys) {
            if (text.contains(key)) return true;
        }
        return false;
    }
}

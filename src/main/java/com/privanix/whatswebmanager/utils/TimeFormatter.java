package com.privanix.whatswebmanager.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.creatorisone.whatswebmanager.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.chats.ui.WhatsAppMessageEntity;
import app.notification.PenIntNotiEntity;

/**
 * Shared helpers of the status and chat screens.
 */
public final class TimeFormatter {

    /**
     * Which statuses the status pages list: "new" (WhatsApp's statuses) or "old" (the saved ones).
     */
    public static String statusSource = "new";

    /**
     * The screen whose preferences saveChats writes to; set by the caller before saveChats.
     */
    public static Context context;

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private TimeFormatter() {
    }

    /**
     * A message time (milliseconds) as shown in the chat rows, e.g. "03/03/2021 02:05 PM".
     */
    public static String format(long time) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone; hh is the 12-hour clock and a is AM/PM.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(time));
    }

    /**
     * The auto reply of the notification listener: answers through the notification's reply
     * action; a notification without one gets no reply.
     */
    public static String sendReply(Context service, String packageName, Notification notification,
                                   String text) {
        PenIntNotiEntity entity = new PenIntNotiEntity(notification, packageName);
        // A null return means no reply action was found and nothing was sent.
        if (entity.pendingIntent == null) return null;
        return sendReply(service, entity.pendingIntent, entity.remoteInputs, text);
    }

    /**
     * Fires the reply action's PendingIntent with the text as the result of each of its
     * RemoteInputs, the way the notification's own reply field does. Returns the status text.
     */
    public static String sendReply(Context context, PendingIntent pendingIntent,
                                   RemoteInput[] remoteInputs, String text) {
        Intent intent = new Intent();
        Bundle results = new Bundle();
        // Every input gets the same text.
        for (RemoteInput input : remoteInputs) {
            results.putCharSequence(input.getResultKey(), text);
        }
        RemoteInput.addResultsToIntent(remoteInputs, intent, results);
        try {
            // Request code 0. The filled intent is merged into the pending one when it is sent.
            pendingIntent.send(context, 0, intent);
            return context.getString(R.string.reply_sent);
        } catch (PendingIntent.CanceledException e) {
            return context.getString(R.string.unable_to_send_message);
        }
    }

    /**
     * Stores the chats under "ws_chats" as the notification listener does. The list comes newest
     * first, as NotificationService.parseChatList gives it, and is stored oldest first again.
     */
    public static void saveChats(List<WhatsAppMessageEntity> chats) {
        // A copy is reversed, so the caller's list keeps its order.
        ArrayList<WhatsAppMessageEntity> stored = new ArrayList<>(chats);
        Collections.reverse(stored);
        // commit writes synchronously, so a reload right after this sees the change. context must
        // already be set.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ws_chats", new Gson().toJson(stored)).commit();
    }
}

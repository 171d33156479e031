/*
 * Reads each posted notification from two messaging packages, filters out summaries, status texts
 * and stale posts, and then can save the message to a JSON chat history, alert when a message is
 * reported deleted, and send an automatic reply. onNotificationPosted drives this flow. It takes
 * title and text from the notification extras, runs the recovery step, and then runs the
 * auto-reply step. Rules, selected contacts and chat history live as Gson JSON in default shared
 * preferences. The selected contact names sit in a static list, loaded on create and again on each
 * local "ctsUpdate" broadcast. Static caches, shared by every instance, keep the latest
 * notification per sender and audio Uris per message time. On connect, a repeating alarm restarts
 * the service with REBIND_ACTION, so that it toggles its own component to rebind.
 */
package com.privanix.whatswebmanager.mivilin;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.creatorisone.whatswebmanager.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.chats.ui.WhatsAppMessageEntity;
import app.notification.ContactDetailsEntity;
import app.notification.PenIntNotiEntity;
import app.main.core.notification.chatbot.ChatBotEntity;
import com.privanix.whatswebmanager.utils.TimeFormatter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationService extends NotificationListenerService {
    /**
     * Latest notification wrapper per sender name. A later post from the same sender replaces the
     * earlier one, and the map is cleared together with audioUris once either holds more than 5000
     * entries.
     */
    public static HashMap<String, PenIntNotiEntity> notificationCache = new HashMap<>();
    /**
     * Audio content Uri keyed by the message time in millis, the same time stored in the saved
     * message entity. A value may be null when the notification had no audio.
     */
    public static HashMap<Long, Uri> audioUris = new HashMap<>();
    /**
     * Display names chosen for the Selected and NotSelected auto-reply modes.
     * loadAutoReplyContacts assigns a fresh list rather than editing this one in place.
     */
    public static ArrayList<String> autoReplyContacts = new ArrayList();

    /**
     * Registered in onCreate and unregistered in onDestroy. Each broadcast re-reads the contact
     * names from preferences into autoReplyContacts.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadContacts(NotificationService.this);
        }
    };
    /**
     * The type of the message being saved: "txt", or "img" / "audio" when it carries a picture or
     * an audio Uri; set afresh for each saved notification.
     */
    public String messageType = "txt";

    public static void reloadContacts(NotificationService service) {
        service.loadAutoReplyContacts();
    }

    /**
     * Gson reads the stored rule array, and reversing it puts the rule stored last first, so
     * findMatchingRule, which stops at its first match, prefers that rule. The Context argument is
     * not used.
     */
    public static ArrayList<ChatBotEntity> parseAutoReplyRules(Context c,
                                                               String savedJsonData) {
        Type listType = new TypeToken<ArrayList<ChatBotEntity>>() {
        }.getType();
        ArrayList<ChatBotEntity> list
                = new Gson().fromJson(savedJsonData, listType);
        Collections.reverse(list);
        return list;
    }

    /**
     * Uses the same parse-and-reverse as parseAutoReplyRules. onNotificationPosted appends chats,
     * so the stored list runs oldest first and the returned list newest first.
     */
    public static ArrayList<WhatsAppMessageEntity> parseChatList(Context c,
                                                                 String savedJsonData) {
        Type listType = new TypeToken<ArrayList<WhatsAppMessageEntity>>() {
        }.getType();
        ArrayList<WhatsAppMessageEntity> list
                = new Gson().fromJson(savedJsonData, listType);
        Collections.reverse(list);
        return list;
    }

    public static ArrayList<ContactDetailsEntity> parseContactList(Context c,
                                                                   String savedJsonData) {
        // Uses the named TypeToken subclass in place of an anonymous one. The reversed order does
        // not matter to loadAutoReplyContacts, which only collects names.
        Type listType = new ContactDetailsListType().getType();
        ArrayList<ContactDetailsEntity> list
                = new Gson().fromJson(savedJsonData, listType);
        Collections.reverse(list);
        return list;
    }

    /**
     * Strips one parenthesised segment, and a colon in one fixed position, from a notification
     * title. Example: "Team (3 messages)" has '(' at 5 and ')' at 16, so only "Team " is kept and
     * "Team" is returned. In this class the result is used only in a log line.
     */
    public String cleanSenderName(String title) {
        // Title Cleaning
        StringBuilder strippedName = new StringBuilder();
        try {
            String name = title;
            if (title.contains("(")) {
                int openIndex = title.indexOf("(");
                int closeIndex = title.indexOf(")");
                for (int i = 0; i < title.length(); i++) {
                    // Characters from the first '(' through the first ')' are skipped. If there is
                    // no ')', closeIndex is -1, so every character after the '(' is dropped.
                    if (i < openIndex || i > closeIndex)
                        strippedName.append(title.charAt(i));
                }
                name = strippedName.toString();
            }
            if (name.contains(":")) {
                int colonIndex = name.indexOf(':');
                // The ':' is removed only when it sits exactly three characters from the end.
                // Removal edits strippedName, which holds text only when a '(' was found earlier.
                int end = name.length() - 3;
                if (end == colonIndex) {
                    strippedName = strippedName.deleteCharAt(colonIndex);
                    name = strippedName.toString();
                }
            }

            return name.trim();
        } catch (Exception e) {
            return title.trim();
        }
    }

    /**
     * Disabling and then re-enabling this listener component makes the system drop and
     * re-establish the binding. DONT_KILL_APP keeps the process running during the toggle.
     */
    public void rebindListener() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this,
                        NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this,
                        NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(getApplicationContext(),
                    NotificationService.class));
        }
    }

    /**
     * Returns the first rule whose keywords match the message, or null when no rules are stored or
     * none match. Rules are read fresh from preferences on every call. An exact rule compares the
     * whole message, ignoring case. A comma-separated rule needs one trimmed token equal to a
     * space-separated word. A single keyword needs a whole-word regex hit.
     */
    public final ChatBotEntity findMatchingRule(String chatMessage) {
        ArrayList<ChatBotEntity> rulesList = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonRules = prefs != null ? prefs.getString("ws_auto_custom_msg", null) : null;
        if (jsonRules != null && jsonRules.length() > 0) {
            rulesList = parseAutoReplyRules(null, jsonRules);
        }

        ChatBotEntity replyItem = null;
        for (ChatBotEntity item : rulesList) {
            boolean is_exact = false;
            // matchType is tested with contains against a localized string resource, so an exact
            // rule is recognised only while its stored type includes that text in the current
            // locale.
            if (item.matchType.contains(getString(R.string.exact_match))) {
                is_exact = true;
            }

            if (is_exact) {
                if (chatMessage.equalsIgnoreCase(item.keywords)) {
                    replyItem = item;
                    break;
                }
            } else if (item.keywords.contains(",")) {
                // Example: keywords "hi, price" and message "Price please" give the tokens "hi"
                // and " price". After trimming, "price" equals the word "Price" ignoring case, so
                // the rule matches. Punctuation stays attached to a word, so "price?" would not
                // equal "price".
                String[] tokens = item.keywords.split(",");
                for (String token : tokens) {
                    String tokenQuery = "\\b" + Pattern.quote(token) + "\\b";
                    Pattern tokenPattern = Pattern.compile(tokenQuery, Pattern.CASE_INSENSITIVE);
                    tokenPattern.matcher(chatMessage);
                    String[] words = chatMessage.split(" ");
                    for (String word : words) {
                        if (token.trim().equalsIgnoreCase(word.trim())) {
                            replyItem = item;
                            break;
                        }
                    }
                    // These two breaks leave the token loop and then the rule loop as soon as one
                    // word matches.
                    if (replyItem != null) {
                        break;
                    }
                }
                if (replyItem != null) {
                    break;
                }
            } else {
                // For a single keyword, a whole-word regex search is used. The keyword is quoted,
                // so regex characters inside it are matched as plain text.
                String query = "\\b" + Pattern.quote(item.keywords) + "\\b";
                Pattern p = Pattern.compile(query, Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(chatMessage);
                // Example: the keyword "help" is found in "Can you help?" because a word boundary
                // falls before '?', but it is not found in "helpful".
                if (m.find()) {
                    replyItem = item;
                    break;
                }
            }
        }

        return replyItem;
    }


    /**
     * True when no phone contact has the sender as its display name; false without READ_CONTACTS,
     * so the "NotPhone" mode then sends no reply.
     */
    public final boolean isNotPhoneContact(String sender) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{sender}, null)) {
            // The cursor is closed by try-with-resources. A null cursor gives false, and so does a
            // name held by one or more contacts.
            return cursor != null && cursor.getCount() == 0;
        }
    }

    /**
     * Only names are kept from the stored contact entries, because onNotificationPosted compares
     * the notification sender with them. With no stored value, the list stays empty.
     */
    public final void loadAutoReplyContacts() {
        autoReplyContacts = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String json = prefs != null ? prefs.getString("ws_auto_reply_contacts", null) : null;
        if (json != null) {
            ArrayList<ContactDetailsEntity> items = parseContactList(this, json);
            for (ContactDetailsEntity item : items) {
                autoReplyContacts.add(item.name);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the contact names once at start. Later changes arrive through the "ctsUpdate"
        // receiver registered next.
        loadAutoReplyContacts();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("ctsUpdate"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        try {
            // Schedules a wake-up alarm one minute ahead that repeats every minute and starts this
            // service with REBIND_ACTION, which onStartCommand turns into rebindListener. Request
            // code 0 with the same intent yields the same PendingIntent, so each reconnect
            // replaces the earlier alarm rather than adding another.
            Calendar updateTime = Calendar.getInstance();
            updateTime.setTimeInMillis(System.currentTimeMillis());
            // Calendar normalises the overflow when the minute is pushed past 59, so 10:59 becomes
            // 11:00.
            updateTime.set(Calendar.MINUTE, updateTime.get(Calendar.MINUTE) + 1);
            Intent intent = new Intent(this, NotificationService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("REBIND_ACTION");
            PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager)
                    getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        updateTime.getTimeInMillis(),
                        DateUtils.MINUTE_IN_MILLIS, alarmIntent);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }


    /**
     * Writes the bitmap to app-private storage under the given name. messageType becomes "img"
     * only after the write and close succeed, and on an I/O failure it keeps its value. Android
     * ignores the quality argument for PNG.
     */
    public final void saveImage(Bitmap finalBitmap, String image_name) {
        try {
            FileOutputStream fOut = openFileOutput(image_name, MODE_PRIVATE);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.close();
            messageType = "img";
            Log.d("notSer", "storeImage: saved.." + image_name);
        } catch (
                FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification noti) {
        Log.d("notSer", "onNotificationPosted: ..." + noti.getPackageName());
        boolean is_auto_reply = false;
        try {
            SharedPreferences shp = getSharedPreferences("Notification_DATA",
                    Context.MODE_PRIVATE);
            // Untagged notifications are dropped before any preference is read.
            String tag = noti.getTag();
            if (tag == null) {
                return;
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Work continues when either message recovery or the auto-reply switch is on. With
            // both off, the method returns here.
            boolean autorecovery = prefs != null && prefs.getBoolean("save_ws_message", false);
            if (!autorecovery) {
                SharedPreferences switchPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                boolean autoReplySwitch = switchPrefs != null && switchPrefs.getBoolean("ws_switch", false);
                if (!autoReplySwitch) {
                    return;
                }
            }


            String sender = "";
            String packagename = "";
            String message = "";
            String avatar = "";

            Notification n = noti.getNotification();
            Bundle extras = n.extras;

            // Each nested catch resets the fields it might have left half-set to empty strings.
            // getString can still return null, and the sender check below handles that case.
            try {
                packagename = noti.getPackageName();
                try {
                    sender = extras.getString(Notification.EXTRA_TITLE);
                    try {
                        message = extras.getString(Notification.EXTRA_TEXT);
                    } catch (Exception exception) {
                        Log.e("notSer", "onNotificationPosted: --", exception);
                        message = "";
                    }
                } catch (Exception exception) {
                    Log.e("notSer", "onNotificationPosted: 2 -- ", exception);
                    message = "";
                    sender = "";
                }
            } catch (Exception exception) {
                Log.e("notSer", "onNotificationPosted:3 -- ", exception);
                message = "";
                sender = "";
                packagename = "";
            }

            try {
                if (sender != null) {
                    // Splits summary titles of the form "Group (5 messages): Bob". avatar takes
                    // the text after the first ':' with leading spaces removed, giving "Bob", and
                    // sender keeps the text before '(', giving "Group " with its trailing space.
                    // With no ':', indexOf is -1, so avatar takes the whole title.
                    if (sender.contains("messages") && sender.contains(")") && sender.contains("(")) {
                        avatar = sender.substring(sender.indexOf(":") + 1);
                        sender = sender.substring(0, sender.indexOf("("));
                        avatar = avatar.replaceAll("^\\s+", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (sender == null || sender.equalsIgnoreCase("you")) {
                    return;
                }

                // Only the two listed package names pass this check. Every other package returns
                // here.
                if (!packagename.equals("com.whatsapp") &&
                        !packagename.equals("com.whatsapp.w4b")) {
                    return;
                }

                // Skips summary texts that count several messages, and titles that start with the
                // app name.
                if (message.contains("messages from") || message.contains(" new messages")) {
                    return;
                }
                if (sender.startsWith("WhatsApp")) {
                    return;
                }
                // n.when is the notification's own timestamp. Converting to whole seconds
                // truncates, so a 3999 ms gap gives 3 and still counts as new, while 4000 ms gives
                // 4 and counts as a status message.
                long difference = System.currentTimeMillis() - n.when;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);

                // status texts and notifications older than three seconds are not treated as new messages
                boolean is_status_msg = false;
                if (message.contains("Checking for new messages") ||
                        message.contains("Missed voice call") ||
                        message.startsWith("You:\u200b ") ||
                        seconds > 3) {
                    is_status_msg = true;
                }

                // A fresh deletion notice is handled only when recovery is on. With the alert
                // preference on (its default), an alert is posted and the method returns, so
                // neither saving nor auto-reply runs.
                if (message.contains("This message was deleted") && !is_status_msg) {

                    SharedPreferences recoveryPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean recoveryOn = recoveryPrefs != null && recoveryPrefs.getBoolean("save_ws_message", false);
                    if (recoveryOn) {
                        SharedPreferences antideletePrefs = getSharedPreferences("antidelete_preferences",
                                MODE_PRIVATE);
                        boolean is_notification_alert = antideletePrefs.getBoolean("notification_alert", true);
                        boolean is_notification_sound = antideletePrefs.getBoolean("notification_sound" +
                                "", true);
                        if (is_notification_alert) {
                            String chanel = "whatsApp_delete1";
                            String title = "A message was deleted by "
                                    + sender + ". Click to check.";
                            Intent resultIntent = new Intent(this, WsAppChatsActivity.class);

                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // With a fixed request code of 0, every deletion alert reuses the same
                            // PendingIntent, which opens the chats screen in a new task.
                            int pendingId = 0;
                            PendingIntent resultPendingIntent
                                    = PendingIntent.getActivity(this, pendingId,
                                    resultIntent, 0);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, chanel)
                                    .setSmallIcon(R.drawable.app_icon)
                                    .setContentTitle(getString(R.string.deleted_message_detected))
                                    .setContentText(title)
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(resultPendingIntent);

                            // The current millis, cast to int, serve as the notification id, so
                            // alerts posted at different moments normally get different ids and do
                            // not replace each other.
                            int mNotificationId = (int) System.currentTimeMillis();
                            NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(this);
                            // Channels exist only from API 26. Creating a channel whose id already
                            // exists only updates its name and description.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String chanelName = getString(R.string.channel_name);
                                    String chanelDescription = getString(R.string.channel_description);
                                    //define importance
                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                    notificationChannel = new NotificationChannel(chanel,
                                            chanelName, importance);
                                    notificationChannel.setDescription(chanelDescription);
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    mNotifyMgr.createNotificationChannel(notificationChannel);
                                }
                            }
                            mNotifyMgr.notify(mNotificationId, mBuilder.build());


                            return;
                        }


                        // This flag only keeps the deletion notice from being saved as a chat
                        // message. The auto-reply step resets it before deciding.
                        is_auto_reply = true;
                    }

                }


                // Recovery saves only fresh, non-status messages, and never a deletion notice that
                // was handled above.
                if (!is_auto_reply && !is_status_msg) {
                    SharedPreferences recoveryPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean recoveryOn = recoveryPrefs != null && recoveryPrefs.getBoolean("save_ws_message", false);
                    if (recoveryOn) {


                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh.mm.ss");
                        String date = dateFormat.format(new Date());
                        List<WhatsAppMessageEntity> list = new ArrayList<>();
                        String chatsKey = "ws_chats";
                        SharedPreferences chatPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        // The whole history is read, appended to and rewritten for each message. A
                        // missing or empty value starts a new list.
                        String jsonChats = chatPrefs != null ? chatPrefs.getString(chatsKey, null) : null;
                        if (jsonChats != null && jsonChats.length() > 0) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<WhatsAppMessageEntity>>() {
                            }.getType();
                            list = gson.fromJson(jsonChats, type);
                        }

                        String imageName = "";
                        // This one time value is the message timestamp, the key into audioUris,
                        // and part of the picture file name, as in "WhatsImage" followed by the
                        // millis and ".jpg".
                        long time = System.currentTimeMillis();
                        imageName = "WhatsImage" + time + ".jpg";
                        // Reset before the image and audio checks. Audio is checked last, so it
                        // wins over "img" when both are present.
                        messageType = "txt";
                        try {
                            // The two literals join to "android.picture", the key of the
                            // big-picture extra.
                            Bitmap bitmap = (Bitmap) noti.getNotification().extras.get("android" +
                                    ".picture");
                            if (bitmap != null) {
                                saveImage(bitmap, imageName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("notSer", "onNotificationPosted:-- " + list.size()
                                + " - " + noti.getKey() + "-" + cleanSenderName(sender));
                        try {
                            // A missing audio Uri is stored as a null value and leaves messageType.
                            audioUris.put(time, noti.getNotification().extras.getParcelable("android" +
                                    ".audioContents"));
                            if (audioUris.get(time) != null) messageType = "audio";
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        WhatsAppMessageEntity entity = new WhatsAppMessageEntity(sender, message,
                                time, packagename, messageType, avatar);
                        // Appending keeps the stored list oldest first, and parseChatList reverses
                        // it to newest first.
                        list.add(entity);

                        String json = new Gson().toJson(list);
                        SharedPreferences savePrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        if (savePrefs != null && !TextUtils.isEmpty(chatsKey)) {
                            SharedPreferences.Editor editor = savePrefs.edit();
                            editor.putString(chatsKey, json);
                            // commit writes synchronously before the broadcast below, so a
                            // receiver that reads the preference finds the new entry.
                            editor.commit();
                        }
                        // Local receivers of "updateNoti" get the new entity under the extra
                        // "ent".
                        Intent intent = new Intent("updateNoti");
                        intent.putExtra("ent", entity);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }


                }


                try {
                    String autoreplyMessage = "";

                    // The decision below depends only on the chosen mode. This step also runs for
                    // status texts and older posts, because is_status_msg is not checked here.
                    is_auto_reply = false;
                    SharedPreferences switchPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean autoReplySwitch = switchPrefs != null && switchPrefs.getBoolean("ws_switch", false);
                    String autoreplytype = "";
                    // With the switch off, the mode stays empty, so no branch below matches and no
                    // reply is sent.
                    if (autoReplySwitch) {
                        SharedPreferences typePrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        autoreplytype = typePrefs != null
                                ? typePrefs.getString("ws_chat_auto_reply_action", "") : "";
                    }
                    // The modes are "ALL", "Selected" (only listed contacts), "NotSelected"
                    // (everyone except listed contacts) and "NotPhone" (everyone who is not a phone
                    // contact); none is picked yet when empty. Both list modes require a non-empty
                    // contact list.
                    if (autoreplytype.equals("ALL")) {
                        is_auto_reply = true;
                    } else if (autoreplytype.equals("Selected")
                            && autoReplyContacts != null && autoReplyContacts.size() > 0 &&
                            autoReplyContacts.contains(sender)) {
                        is_auto_reply = true;
                    } else if (autoreplytype.equals("NotSelected") && autoReplyContacts != null
                            && autoReplyContacts.size() > 0 && !autoReplyContacts.contains(sender)) {
                        is_auto_reply = true;
                    } else if (autoreplytype.equals("NotPhone") && isNotPhoneContact(sender)) {
                        is_auto_reply = true;
                    }

                    if (is_auto_reply) {
                        SharedPreferences botPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        boolean isBotReplyEnable = botPrefs != null
                                && botPrefs.getBoolean("bot_reply_cb", false);
                        if (isBotReplyEnable) {
                            // With bot replies on, only a matching rule supplies the text. When no
                            // rule matches, the message stays empty and nothing is sent.
                            ChatBotEntity rule = findMatchingRule(message);
                            if (rule != null) {
                                String reply = rule.reply;
                                // When the reply holds the first-name tag, the tag is filled with
                                // the first space-separated word of the sender, so "Ann Lee" gives
                                // "Ann" and a one-word sender is used whole. The full-name tag is
                                // filled only when the first-name tag is absent.
                                if (reply.contains(getString(R.string.first_name_tag))) {
                                    String[] tokens = sender.split(" ");
                                    if (tokens.length > 1) {
                                        autoreplyMessage = reply.replace(
                                                getString(R.string.first_name_tag),
                                                tokens[0]);
                                    } else {
                                        autoreplyMessage = reply.replace(
                                                getString(R.string.first_name_tag),
                                                sender);
                                    }
                                } else {
                                    autoreplyMessage = reply.replace(
                                            getString(R.string.full_name_tag),
                                            sender);
                                }
                            }
                        } else {
                            // Without bot replies, every sender that passes the mode check gets
                            // the same fixed message.
                            SharedPreferences msgPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                            autoreplyMessage = msgPrefs != null
                                    ? msgPrefs.getString("ws_chats_auto_msg", "") : "";
                        }

                        // Blank text sends nothing. Otherwise the localized auto-reply prefix is
                        // prepended, and the package name and original notification are passed to
                        // TimeFormatter.sendReply.
                        if (!autoreplyMessage.trim().isEmpty()) {
                            TimeFormatter.sendReply(this, packagename,
                                    noti.getNotification(),
                                    getString(R.string.auto_reply) + autoreplyMessage);
                        }
                    }

                    // Caps memory use by clearing both caches once either holds more than 5000
                    // entries (senders, or message times).
                    if (notificationCache.size() > 5000 || audioUris.size() > 5000) {
                        audioUris.clear();
                        notificationCache.clear();
                    }
                    PenIntNotiEntity entity = new PenIntNotiEntity(n,
                            packagename);
                    // Stored even when no reply was sent, under the sender name as it stands after
                    // any cut at '('.
                    notificationCache.put(sender, entity);
                } catch (Exception exp) {
                    Log.e("notSer", "onNotificationPosted: ", exp);
                }
            } catch (Exception e) {
                Log.e("notSer", "onNotificationPosted: ", e);
            }
        } catch (Exception ex1) {
            Log.e("notSer", "onNotificationPosted: ", ex1);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            // Only the alarm's REBIND_ACTION intent triggers the component toggle. START_STICKY
            // asks the system to recreate the service after it is killed, and then a null intent
            // is possible, which the null check covers.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(
                    "REBIND_ACTION")) {
                rebindListener();
            }
        } catch (Exception e) {
        }
        return START_STICKY;
    }


}

package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;

import app.common.InputUtils;

/**
 * Pairs a notification with its tag, both stored as given, and keeps the notification's reply
 * action: the PendingIntent that sends a reply and its RemoteInputs (both null when it has none).
 */
public class PenIntNotiEntity {

    public Notification notification;
    public String tag;
    public PendingIntent pendingIntent;
    public RemoteInput[] remoteInputs;

    public PenIntNotiEntity(Notification notification, String tag) {
        this.notification = notification;
        this.tag = tag;
        if (notification.actions == null) return;
        for (Notification.Action action : notification.actions) {
            if (action.getRemoteInputs() == null) continue;
            for (RemoteInput input : action.getRemoteInputs()) {
                if (InputUtils.isReplyText(input.getResultKey())
                        || InputUtils.isReplyText(String.valueOf(input.getLabel()))) {
                    pendingIntent = action.actionIntent;
                    remoteInputs = action.getRemoteInputs();
                    return;
                }
            }
        }
    }
}

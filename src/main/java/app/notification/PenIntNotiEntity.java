package app.notification;

import android.app.Notification;

/**
 * Pairs a notification with its tag, both stored as given.
 */
public class PenIntNotiEntity {

    public Notification notification;
    public String tag;

    public PenIntNotiEntity(Notification notification, String tag) {
        this.notification = notification;
        this.tag = tag;
    }
}

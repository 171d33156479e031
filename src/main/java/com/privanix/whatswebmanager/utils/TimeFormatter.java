package com.privanix.whatswebmanager.utils;

/**
 * Shared helpers of the status and chat screens.
 */
public final class TimeFormatter {

    /**
     * Which statuses the status pages list: "new" (WhatsApp's statuses) or "old" (the saved ones).
     */
    public static String statusSource = "new";

    private TimeFormatter() {
    }
}

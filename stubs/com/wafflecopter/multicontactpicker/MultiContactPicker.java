package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the MultiContactPicker library's entry point (a contact picker not served by any
 * registry here): its Builder, and reading the contacts MultiContactPickerActivity returned.
 */
public class MultiContactPicker {
    static final String EXTRA_RESULT = "extra_result_selection";

    /**
     * The picker's options. It travels to MultiContactPickerActivity as the "builder" extra. The
     * stand-in picker reads the title text, shows its title in the bubble colours, and uses the
     * closing animations; the other options the app sets are carried along unused.
     */
    public static class Builder implements Serializable {
        /** The host that starts the picker; not sent with the builder. */
        public transient Activity activity;
        public int bubbleColor;
        public int bubbleTextColor;
        public int handleColor;
        public Integer animationOpenEnter;
        public Integer animationOpenExit;
        public Integer animationCloseEnter;
        public Integer animationCloseExit;
        public LimitColumn columnLimit;
        public int searchIconColor;
        public boolean hideScrollbar;
        public boolean showTrack;
        public int selectionMode;
        public int loadingMode;
        public String titleText;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> result = new ArrayList<>();
        if (data != null && data.hasExtra(EXTRA_RESULT)) {
            result.addAll((ArrayList<ContactResult>) data.getSerializableExtra(EXTRA_RESULT));
        }
        return result;
    }
}

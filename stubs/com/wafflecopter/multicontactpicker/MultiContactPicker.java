package com.wafflecopter.multicontactpicker;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the MultiContactPicker library's entry point (a contact picker not served by any
 * registry here): reads the contacts MultiContactPickerActivity returned.
 */
public class MultiContactPicker {
    static final String EXTRA_RESULT = "extra_result_selection";

    @SuppressWarnings("unchecked")
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> result = new ArrayList<>();
        if (data != null && data.hasExtra(EXTRA_RESULT)) {
            result.addAll((ArrayList<ContactResult>) data.getSerializableExtra(EXTRA_RESULT));
        }
        return result;
    }
}

package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the MultiContactPicker library's picked contact (a contact picker not served by any
 * registry here): its display name and phone numbers.
 */
public class ContactResult implements Serializable {
    public final String displayName;
    public final ArrayList<String> phoneNumbers = new ArrayList<>();

    public ContactResult(String displayName) {
        this.displayName = displayName;
    }
}

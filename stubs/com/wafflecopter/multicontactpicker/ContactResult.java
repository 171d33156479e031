package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the MultiContactPicker library's picked contact (a contact picker not served by any
 * registry here): b is the display name, g the contact's phone numbers.
 */
public class ContactResult implements Serializable {
    public final String b;
    public final ArrayList<String> g = new ArrayList<>();

    public ContactResult(String displayName) {
        this.b = displayName;
    }
}

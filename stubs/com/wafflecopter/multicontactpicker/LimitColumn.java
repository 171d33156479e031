package com.wafflecopter.multicontactpicker;

/**
 * Stand-in for the MultiContactPicker library's column limit option of its builder (a contact
 * picker not served by any registry here). The stand-in picker knows only NONE, the value the app
 * sets.
 */
public enum LimitColumn {
    NONE
}

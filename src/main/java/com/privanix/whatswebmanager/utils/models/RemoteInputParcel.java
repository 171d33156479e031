package com.privanix.whatswebmanager.utils.models;

import android.app.RemoteInput;
import android.os.Parcel;
import android.os.Parcelable;

import app.main.core.common.creators.RemoteInputParcelCreator;

/**
 * The parts of a RemoteInput that a reply needs, in a form that can be parcelled.
 */
public class RemoteInputParcel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RemoteInputParcelCreator();

    public final String resultKey;
    public final String label;
    public final boolean allowFreeFormInput;

    public RemoteInputParcel(RemoteInput input) {
        resultKey = input.getResultKey();
        // getLabel() gives a CharSequence. It is kept as a String, or null when unset, so that
        // writeString can carry it.
        label = input.getLabel() == null ? null : input.getLabel().toString();
        allowFreeFormInput = input.getAllowFreeFormInput();
    }

    public RemoteInputParcel(Parcel in) {
        resultKey = in.readString();
        label = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false, as writeToParcel writes it.
        allowFreeFormInput = in.readInt() != 0;
    }

    public RemoteInput toRemoteInput() {
        // Only the key, the label and the free-form flag are carried over to the rebuilt
        // RemoteInput.
        return new RemoteInput.Builder(resultKey).setLabel(label)
                .setAllowFreeFormInput(allowFreeFormInput).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultKey);
        dest.writeString(label);
        dest.writeInt(allowFreeFormInput ? 1 : 0);
    }
}

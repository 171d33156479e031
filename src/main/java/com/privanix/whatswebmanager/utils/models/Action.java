package com.privanix.whatswebmanager.utils.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.main.core.common.creators.ActionCreator;

/**
 * A notification's reply action: the PendingIntent that sends the reply and the RemoteInputs it
 * fills in.
 */
public class Action implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ActionCreator();

    public final PendingIntent pendingIntent;
    public final ArrayList<RemoteInputParcel> remoteInputs;

    public Action(PendingIntent pendingIntent, List<RemoteInputParcel> remoteInputs) {
        this.pendingIntent = pendingIntent;
        // The list is copied, so later changes to the caller's list do not reach this action.
        this.remoteInputs = new ArrayList<>(remoteInputs);
    }

    @SuppressWarnings("unchecked")
    public Action(Parcel in) {
        // Reads in the order writeToParcel writes: the PendingIntent first, then the typed list.
        // Changing one order without the other breaks unparcelling.
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        remoteInputs = in.createTypedArrayList(RemoteInputParcel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pendingIntent, flags);
        dest.writeTypedList(remoteInputs);
    }
}

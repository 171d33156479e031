/*
 * Rebuilds Action objects from a Parcel and allocates Action arrays, so Android can unmarshal
 * Action values.
 */
package app.main.core.common.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.privanix.whatswebmanager.utils.models.Action;

public final class ActionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new Action(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Action[size];
    }
}

/*
 * Parcelable creator for RemoteInputParcel: it reads one instance through its Parcel constructor
 * and allocates RemoteInputParcel arrays of the requested size.
 */
package app.main.core.common.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.privanix.whatswebmanager.utils.models.RemoteInputParcel;

public final class RemoteInputParcelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new RemoteInputParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new RemoteInputParcel[size];
    }
}

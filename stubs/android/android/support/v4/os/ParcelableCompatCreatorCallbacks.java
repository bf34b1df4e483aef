// Stands in for android.support.v4.os.ParcelableCompatCreatorCallbacks (support-v4): what
// ParcelableCompat.newCreator turns into a Parcelable.Creator.
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}

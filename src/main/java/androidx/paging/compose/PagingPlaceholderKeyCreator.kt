/*
 * Parcelable creator that rebuilds a PagingPlaceholderKey from one Int read from the parcel and
 * returns null-filled arrays of the requested size.
 */
package androidx.paging.compose

import android.os.Parcel
import android.os.Parcelable

/**
 * Recreates a [PagingPlaceholderKey] from its parcelled index.
 */
class PagingPlaceholderKeyCreator : Parcelable.Creator<PagingPlaceholderKey> {
    override fun createFromParcel(parcel: Parcel): PagingPlaceholderKey {
        return PagingPlaceholderKey(parcel.readInt())
    }

    override fun newArray(size: Int): Array<PagingPlaceholderKey?> {
        return arrayOfNulls(size)
    }
}

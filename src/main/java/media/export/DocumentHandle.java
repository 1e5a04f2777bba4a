/*
 * Mutable holder pairing a parcel file descriptor and a long offset with an IntHolder built from
 * 0.
 */
package media.export;

import android.os.ParcelFileDescriptor;

import state.IntHolder;

public final class DocumentHandle {
    public ParcelFileDescriptor descriptor;
    public long offset;
    public final IntHolder state = new IntHolder(0);

    public DocumentHandle() {
    }
}

/*
 * Holds a VAST time offset, made of an offset type and a float value, and carries it through an
 * Android Parcel by writing the type's ordinal and then the value, reading both back in that same
 * order.
 */
package com.quarilin.ads.video.parser.offset;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.IndexedParcelableCreator;
import timeoffset.TimeOffsetType;

public class VastTimeOffset implements Parcelable {

    public static final Parcelable.Creator<VastTimeOffset> CREATOR = new IndexedParcelableCreator(29);

    public final TimeOffsetType offsetType;

    public final float value;

    public VastTimeOffset(TimeOffsetType offsetType, float value) {
        this.offsetType = offsetType;
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        TimeOffsetType offsetType = this.offsetType;
        // -1 marks a missing offset type
        parcel.writeInt(offsetType == null ? -1 : offsetType.ordinal());
        parcel.writeFloat(this.value);
    }

    public VastTimeOffset(Parcel parcel) {
        int readInt = parcel.readInt();
        // The ordinal is mapped back through TimeOffsetType.values(), so the enum's constant order
        // must be the same when writing and reading.
        this.offsetType = readInt == -1 ? null : TimeOffsetType.values()[readInt];
        this.value = parcel.readFloat();
    }
}

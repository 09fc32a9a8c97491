package com.jalvavan.framework.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable.Creator; the typed helpers below do the work and the overrides delegate to them.
 */
class RadioSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newArrayOf(i);
    }

    public RadioPreference.SavedState fromParcel(Parcel parcel) {
        // Reads fields in the order SavedState itself writes them.
        return new RadioPreference.SavedState(parcel);
    }

    public RadioPreference.SavedState[] newArrayOf(int i) {
        return new RadioPreference.SavedState[i];
    }
}

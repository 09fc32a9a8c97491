/*
 * Rebuilds a DownloadSkin from a Parcel by reading its fields one by one, and makes empty arrays
 * of the requested size for Parcelable array creation.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Parcel;
import android.os.Parcelable;

class DownloadSkinCreator implements Parcelable.Creator<DownloadSkin> {

	@Override
	public DownloadSkin createFromParcel(Parcel source) {
		return readSkin(source);
	}
	
	public DownloadSkin readSkin(Parcel source) {
		DownloadSkin skin = new DownloadSkin();
		// Reads must follow the exact order and types in which the fields were written (ints, then
		// strings with one long among them); a change on either side shifts every later value.
		skin.id = source.readInt();
		skin.setType(source.readInt());
		skin.position = source.readInt();
		skin.downNum = source.readInt();
		skin.title = source.readString();
		skin.setPreviewPath(source.readString());
		skin.size = source.readLong();
		skin.url = source.readString();
		skin.setName(source.readString());
		skin.setPath(source.readString());
		return skin;
	}

	@Override
	public DownloadSkin[] newArray(int size) {
		return createSkinArray(size);
	}

	public DownloadSkin[] createSkinArray(int size) {
		return new DownloadSkin[size];
	}
}

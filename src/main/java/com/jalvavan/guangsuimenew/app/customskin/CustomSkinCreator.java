/*
 * Rebuilds a CustomSkin from a Parcel. Fields are read in a fixed order: preview path, skin id,
 * path, text color, brightness and key alpha. Parcel values are positional, so the writer must use
 * exactly this order.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Parcel;
import android.os.Parcelable;

class CustomSkinCreator implements Parcelable.Creator<CustomSkin> {
   
	 public CustomSkin readFromParcel(Parcel source) {
	    CustomSkin skin = new CustomSkin();
	    skin.setPreviewPath(source.readString());
	    skin.setSkinId(source.readInt());
	    skin.setPath(source.readString());
	    skin.textColor = source.readInt();
	    skin.brightness = source.readInt();
	    skin.keyAlpha = source.readInt();
	    return skin;
	  }

	  public CustomSkin[] createArray(int size)
	  {
	    return new CustomSkin[size];
	  }

	  @Override
	  public CustomSkin createFromParcel(Parcel source)
	  {
	    return readFromParcel(source);
	  }

	  @Override
	  public CustomSkin[] newArray(int size)
	  {
	    return createArray(size);
	  }
	}

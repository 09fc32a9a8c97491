package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Parcel;
import android.os.Parcelable;

class CustomSkinCreator implements Parcelable.Creator<CustomSkin> {
   
	 /**
	  * The read order must match the order the fields were written: preview path, skin id, path,
	  * text color, brightness, key alpha.
	  */
	 public CustomSkin readFromParcel(Parcel paramParcel) {
	    CustomSkin localCustomSkin = new CustomSkin();
	    localCustomSkin.setPreviewPath(paramParcel.readString());
	    localCustomSkin.setSkinId(paramParcel.readInt());
	    localCustomSkin.setPath(paramParcel.readString());
	    localCustomSkin.textColor = paramParcel.readInt();
	    localCustomSkin.brightness = paramParcel.readInt();
	    localCustomSkin.keyAlpha = paramParcel.readInt();
	    return localCustomSkin;
	  }

	  public CustomSkin[] createArray(int paramInt)
	  {
	    return new CustomSkin[paramInt];
	  }

	  @Override
	  public CustomSkin createFromParcel(Parcel paramParcel)
	  {
	    return readFromParcel(paramParcel);
	  }

	  @Override
	  public CustomSkin[] newArray(int paramInt)
	  {
	    return createArray(paramInt);
	  }
	}

package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ClassifyLexiconCreator
	implements Parcelable.Creator<ClassifyLexicon> {

	@Override
	public ClassifyLexicon[] newArray(int size) {
		return newLexiconArray(size);
	}

	@Override
	public ClassifyLexicon createFromParcel(Parcel in) {
		return readLexicon(in);
	}

	public ClassifyLexicon[] newLexiconArray(int size) {
		return new ClassifyLexicon[size];
	}

	/**
	 * Reads lexiconId, lexiconName, wordCount and description, in the order writeToParcel writes
	 * them.
	 */
	public ClassifyLexicon readLexicon(Parcel parcel) {
		ClassifyLexicon data = new ClassifyLexicon();
		data.lexiconId = parcel.readInt();
		data.lexiconName = parcel.readString();
		data.wordCount = parcel.readInt();
		data.description = parcel.readString();
		return data;
	}

}

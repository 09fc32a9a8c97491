package com.jalvavan.guangsuimenew.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.framework.base.BaseEntity;

public class ClassifyLexicon
	extends BaseEntity
	implements Parcelable {

	public final static Parcelable.Creator CREATOR = new ClassifyLexiconCreator();

	int lexiconId;
	String lexiconName ;
	int wordCount;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * type is not written to the parcel, so it reads back as 0 after unparceling.
	 */
	private int type ;

	String description;

	public void setLexiconId(int lexiconId) {
		this.lexiconId = lexiconId;
	}

	public int getLexiconId() {
		return lexiconId;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public String getLexiconName() {
		return lexiconName;
	}

	public void setLexiconName(String lexiconName) {
		this.lexiconName = lexiconName;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lexiconId);
		dest.writeString(lexiconName);
		dest.writeInt(wordCount);
		dest.writeString(description);
	}

}

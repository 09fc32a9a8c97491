package com.jalvavan.guangsuimenew.app.entity;

import com.jalvavan.framework.base.BaseEntity;

public class EverydayGatherData  extends BaseEntity {

	private long time ;
	private long typeNumber ;
	
	
	@Override
	public boolean isInvalid() {
		// Any time of 0 or less marks the entry as invalid.
		return time <= 0;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public void setTypeNumber(long typeNumber) {
		this.typeNumber = typeNumber;
	}

	public long getTypeNumber() {
		return typeNumber;
	}
	
	

	@Override
	public String toString() {
		return "everydayGatherData [time=" + time + ", typeNumber=" + typeNumber + "]";
	}




}

/*
 * Keeps one in-memory EverydayGatherData record of today's typed character count, backed by
 * EverydayGatherDao. getInstance creates a single instance, which loads or creates today's row.
 * appendRecord adds to the count in memory only; save writes it to the store.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Context;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.guangsuimenew.app.db.EverydayGatherDao;
import com.jalvavan.guangsuimenew.app.entity.EverydayGatherData;

import java.util.List;

public class TypeRecordManager extends ManagerBase {
	private static TypeRecordManager instance;
	private EverydayGatherData currentRecord;
	private EverydayGatherDao store;
	private Context context;

	private TypeRecordManager(Context context) {
		this.context = context;
		store = new EverydayGatherDao(this.context);
		// Looks up today's row by TimeUtils.getTodayTime, inserting a zero-count row if none
		// exists.
		currentRecord = this.store.getRecordByTime(TimeUtils.getTodayTime());
		if (currentRecord == null)
			createRecord();
	}

	/**
	 * Before the first instance exists, a null context returns null; after that the context is
	 * ignored.
	 */
	public static synchronized TypeRecordManager getInstance(Context context) {
		if (instance == null)
			if (context != null)
				instance = new TypeRecordManager(context);

		return instance;
	}

	/**
	 * Inserts a new zero-count row for today and makes it the current record.
	 */
	private void createRecord() {
		currentRecord = new EverydayGatherData();
		currentRecord.setTime(TimeUtils.getTodayTime());
		currentRecord.setTypeNumber(0L);
		this.store.insertRecord(currentRecord);
	}

	/**
	 * Returns stored records from the time `day` days ago up to today's time.
	 */
	public List getRecords(int day) {
		long startTime = TimeUtils.getTimeDaysAgo(day);
		long endTime = TimeUtils.getTodayTime();
		return this.store.getRecordsBetween(startTime, endTime);
	}

	public void save() {
		this.store.updateRecord(this.currentRecord);
	}

	/**
	 * Clears every stored row and then re-inserts only today's record, or a fresh zero-count one.
	 */
	public void reload() {
		currentRecord = this.store.getRecordByTime(TimeUtils.getTodayTime());
		this.store.clearRecords();
		if (currentRecord == null) {
			createRecord();
		} else {
			this.store.insertRecord(currentRecord);
		}
	}

	public void appendRecord(String text) {
		if (!StringUtils.isBlank(text)) {

			if (this.currentRecord == null) {
				return;
			}
			// On a new day the current record is replaced without updating the old row, so the
			// previous day keeps only what an earlier save() wrote.
			if (this.currentRecord.getTime() < TimeUtils.getTodayTime()) {
				createRecord();
			}
			long count = this.currentRecord.getTypeNumber();
			// Adds the text's char count; for example, a count of 10 plus "hello" becomes 15.
			this.currentRecord.setTypeNumber(count + text.length());
			log(this.currentRecord.toString());
		}
	}
}

/*
 * Serializes the type records to XML, encodes the bytes with MessageUtils.encode and writes them
 * to GuangSu/type_record under the storage path. The file is handed to the owner's sendRecordFile
 * only after a successful write. A null or empty list does nothing.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;

import java.util.List;

class TypeRecordUploader implements Runnable{
	final LexiconDataManager owner;
	List records;

	public TypeRecordUploader(LexiconDataManager owner,
			List records) {
		this.owner=owner;
		this.records=records;
	}

	@Override
	public void run() {
	
		
		if(records!= null && records.size()>0){
			
			String xml=TypeRecord.toXml(records);
			if(xml !=null){
				// String.getBytes here uses the platform default charset.
				byte[] data=MessageUtils.encode(xml.getBytes());
				String path=StorageUtils.getStoragePath()+"/GuangSu/type_record";
				
				// Every run uses the same fixed path, and sending is skipped when the write fails.
				if(StorageUtils.writeFile(path, data)){
					this.owner.sendRecordFile(path);
				}
			}
		}
		
	}

}

package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;

import java.util.List;

/**
 * Serializes records to XML, encodes them, writes them to a fixed file, then hands that path to
 * the owner for sending.
 */
class TypeRecordUploader implements Runnable{
	final LexiconDataManager owner;
	List records;

	public TypeRecordUploader(LexiconDataManager paramLexiconDataManager,
			List paramList) {
		this.owner=paramLexiconDataManager;
		records=paramList;
	}

	@Override
	public void run() {
	
		
		// A null or empty list writes nothing and sends nothing.
		if(records!= null && records.size()>0){
			
			String str=TypeRecord.toXml(records);
			if(str !=null){
				byte[] data=MessageUtils.encode(str.getBytes());
				String path=StorageUtils.getRootPath()+"/GuangSu/type_record";
				
				// Sending starts only after the file is written, so the request never points at a
				// missing file.
				if(StorageUtils.writeFile(path, data)){
					this.owner.requestLexicon(path);
				}
			}
		}
		
	}

}

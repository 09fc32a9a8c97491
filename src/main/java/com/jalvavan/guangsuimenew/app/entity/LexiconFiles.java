package com.jalvavan.guangsuimenew.app.entity;

import com.jalvavan.framework.base.BaseEntity;
import com.jalvavan.framework.utils.StorageUtils;

import java.io.File;

public class LexiconFiles extends BaseEntity {

	private String name;

	private String url;

	private String downloadPath;

	private String localPath;

	private String remotePath;

	private String version;

	private int type;

	public static int TYPE_0 = 0;

	public static int TYPE_1 = 1;
	
	public static int TYPE_2 = 2;
	
	public static int TYPE_3 = 3;
	
	

	/**
	 * Returns the storage folder plus /GuangSu/lexicon/ plus the last path segment of the url.
	 * Returns null if the folder cannot be created. A url ending in "/" yields the folder path
	 * alone.
	 */
	public static String buildLocalPath(String url) {
		if (url == null)
			return null;

		String folder = String.valueOf(StorageUtils.getStoragePath());
		folder = new StringBuilder(folder).append("/GuangSu/lexicon/").toString();

		File file = new File(folder);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}

		if (!file.exists() || !file.isDirectory())
			return null;

		String[] items = url.split("/");
		folder = new StringBuilder(folder).append(items[items.length-1]).toString();

		return folder;

	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getVersion() {
		return version;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public int getType() {
		return type;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	

	

	


}

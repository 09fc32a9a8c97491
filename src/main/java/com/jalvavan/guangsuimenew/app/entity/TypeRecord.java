package com.jalvavan.guangsuimenew.app.entity;

import com.jalvavan.framework.base.BaseEntity;
import com.jalvavan.framework.utils.StringUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class TypeRecord
	extends BaseEntity {

	public static String TYPE_1 = "1";
	public static String TYPE_2 = "2";
	public static String TYPE_3 = "3";

	private static String ROOT_TAG = "R";
	private static String ATTR_VERSION = "version";
	private static String TYPE_TAG = "l";
	private static String ATTR_TYPE = "t";

	private static String RECORD_TAG = "i";
	private static String ATTR_KEY = "c";
	private static String ATTR_TEXT = "w";
	private static String ATTR_FREQUENCY = "f";


	long time;
	String key;
	String text;
	String imeType;

	long frequency;

	/**
	 * Groups records under type 1, 2 and 3, in that order. Records of any other type are dropped.
	 * Returns null for null or empty input; a serializer error returns whatever was written so
	 * far.
	 */
	public static String toXml(List list) {
		if (list == null || list.size() <= 0)
			return null;

		List types = new ArrayList();
		types.add(TYPE_1);
		types.add(TYPE_2);
		types.add(TYPE_3);

		String xml = null;
		StringWriter writer = new StringWriter();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = factory.newSerializer();
			xmlSerializer.setOutput(writer);

			xmlSerializer.startDocument("utf-8", true);
			xmlSerializer.startTag(null, ROOT_TAG);
			xmlSerializer.attribute(null, ATTR_VERSION, "1.0");

			int size = types.size();
			for (int j = 0; j < size; j++) {
				String dataType = (String) types.get(j);

				xmlSerializer.startTag(null, TYPE_TAG);
				xmlSerializer.attribute(null, ATTR_TYPE, dataType);

				/*保存不属于dataType的类型*/
				List notBelongToType = new ArrayList();

				for (int i = 0; i < list.size(); i++) {
					TypeRecord record = (TypeRecord) list.get(i);

					if (dataType.equals(record.getImeType())) {
						xmlSerializer.startTag(null, RECORD_TAG);
						xmlSerializer.attribute(null, ATTR_KEY, record.getKey());
						xmlSerializer.attribute(null, ATTR_TEXT, record.getText());
						xmlSerializer.attribute(null, ATTR_FREQUENCY, "" + record.getFrequency()); 
						xmlSerializer.endTag(null, RECORD_TAG);
					}else{
						notBelongToType.add(record);
					}
				}

				xmlSerializer.endTag(null, TYPE_TAG);
				
				// 把不属于当前类型的数据设置为list
				list = notBelongToType;
			}

			xmlSerializer.endTag(null, ROOT_TAG);
			xmlSerializer.endDocument();

		} catch (Exception e) {
			e.printStackTrace();
		}

		xml = writer.toString();
		return xml;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public boolean isInvalid() {
		// A record with a blank key, text or ime type is invalid; toXml does not check this.
		return StringUtils.isBlank(key) || StringUtils.isBlank(text)
				|| StringUtils.isBlank(imeType);
	}

	public long getTime() {
		return time;
	}

	public void setFrequency(long frequency) {
		this.frequency = frequency;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String word) {
		this.key = word;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImeType() {
		return imeType;
	}

	public void setImeType(String imeType) {
		this.imeType = imeType;
	}

	public long getFrequency() {
		return frequency;
	}

	@Override
	public String toString() {
		return "TypeRecord [time=" + time + ", key=" + key + ", text=" + text + ", imeType="
		    + imeType + ", frequency=" + frequency + "]";
	}

}

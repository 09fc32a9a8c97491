/*
 * Opens the given file, feeds it to an XmlPullParser as UTF-8 and walks every event to the end of
 * the document. It returns the text of a SignCode element, or null when there is none or parsing
 * fails. Once opened, the stream is closed in the finally block.
 */
package com.jalvavan.guangsuimenew.app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the text of the SignCode element from an XML file.
 */
public class SignCodeReader {
    
    public static String readSignCode(File file) {
        String signCode = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(fis, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:                
                    break;
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("SignCode".equals(name)) {
                        // nextText leaves the parser on this element's END_TAG and the loop keeps
                        // going, so with several SignCode elements the last one wins; a SignCode
                        // holding child tags makes nextText throw.
                        signCode = xmlPullParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Errors such as a missing file or malformed XML are only printed, and a value
            // captured before the error is still returned.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return signCode;
    }
}

/*
 * Holds the PmInfo records for one XML kind. A list is loaded either from an XML document fetched
 * from a URL or from the PM table. insertDatabase saves it back by replacing every stored row of
 * that kind. Callers pick the first record whose window is active now, and decide whether to
 * refetch by comparing the newest record's age with the configured interval.
 */
package com.syvorio.externallib.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syvorio.externallib.network.PmCheckerExt;
import com.syvorio.externallib.util.LoggerExt;
import com.syvorio.externallib.util.UtilsExt;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PmInfoList extends ArrayList<PmInfo> {

	private static final String TAG = PmInfoList.class.getSimpleName();

	@Override
	public boolean add(PmInfo object) {
		// add(PmInfo) refuses null and returns false, so callers using it cannot insert null
		// entries.
		if(object == null) {
			LoggerExt.e("[PmInfoList add] info is null!!");
			return false;
		}
		return super.add(object);
	}

	/**
	 * 1. hasInfo
	 * 2. insertDatabase
	 * 3. getActiveInfo
	 * 4. getDiffTime
	 * 5. isExpired		// 4 보고 판단
	 * 6. debug print
	 */
	
	public boolean hasInfo() {
		return size() > 0;
	}
	
	public boolean insertDatabase(Context context, PmCheckerExt.XmlKind xmlKind) {
		
		// Each call opens its own helper and closes it in the finally block.
		PmDatabaseHelper dbHelper = new PmDatabaseHelper(context);
		
		try {
			dbHelper.open();
			// Deleting first replaces all rows of this kind with the list's contents; an empty
			// list simply clears them. Per-row insert results are not checked, so true only means
			// no exception reached this method.
			dbHelper.delete(xmlKind);
			
			for(PmInfo info : this) {
				dbHelper.insert(info);
			}
		} catch (Exception e) {
			Log.e("DB", ""+e);
			return false;
		}
		finally {
			dbHelper.close();
		}		
		return true;
	}

	public PmInfo getActiveInfo() {
		
		// Returns the first active record in list order, or null when none is active.
		for(PmInfo info : this) {
			if(info.isPmActive()) {
				return info;
			}
		}
		
		return null;
	}
	
	public long getDiffTime() {
		
		// Starting at Long.MAX_VALUE makes an empty list report MAX_VALUE, which isExpired then
		// treats as expired since it exceeds any interval.
		long diff = Long.MAX_VALUE;
		
		for(PmInfo info : this) {
			
			long compare = info.getDiffTime();
			
			if(compare < diff) {
				diff = compare;
			}
		}
		return diff;
	}
	
	public boolean isExpired(Context context) {
		
		long diffTime = getDiffTime();
		// getPmInterval gives minutes, and minToMSec converts them so they compare with
		// getDiffTime's milliseconds.
		long interval = UtilsExt.minToMSec(UtilsExt.getPmInterval(context));
		
		LoggerExt.e("[isExpired] diffTime : " + diffTime + ", " + interval);
		// Strictly greater: the smallest age, which belongs to the newest record, must exceed the
		// interval.
		return diffTime > interval; 
	}
	
	public void debug() {
		
		LoggerExt.e(TAG + " " + size() + "-----------------------------------------------------------------------------------------------");
		
		for(PmInfo info : this) {
			if(info != null) {
				info.debug();
			}
		}
	}
	
	/**
	 * Create static
	 */
	public static PmInfoList createFromUrl(String url, PmCheckerExt.XmlKind xmlKind) {
		
		// Always returned, never null. On failure it is empty or holds the records added before
		// the exception.
		PmInfoList list = new PmInfoList();
		
		try {
			URL xmlUrl = new URL(url);
			
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();

			// openStream performs a blocking network read, and any failure falls to the catch
			// below.
			Document document = documentBuilder.parse(new InputSource(xmlUrl.openStream()));

			document.getDocumentElement().normalize();
			
			// Matches pmInfo elements at any depth, in document order.
			NodeList pmInfo = document.getElementsByTagName("pmInfo");

			if (pmInfo != null && pmInfo.getLength() > 0) {
				
				for (int i = 0; i < pmInfo.getLength(); i++) {
					
					// Creates one record per pmInfo element, each stamped with the current receive
					// time by the PmInfo constructor.
					PmInfo info = new PmInfo(xmlKind);
					
					Element element = (Element) pmInfo.item(i);
					NodeList infos = element.getElementsByTagName("info");
					
					// A pmInfo with no info descendants is skipped and never added.
					if (infos != null && infos.getLength() > 0) {

						for (int y = 0; y < infos.getLength(); y++) {

							NodeList childAttrs = infos.item(y).getChildNodes();

							if (childAttrs != null && childAttrs.getLength() > 0) {
								
								for (int k = 0; k < childAttrs.getLength(); k++) {

									Node attr = childAttrs.item(k);

									// Skips text and comment children, including whitespace
									// between tags; element children go on to setItem and
									// setAttrs.
									if (attr.getNodeType() == Node.TEXT_NODE || attr.getNodeType() == Node.COMMENT_NODE) {
										continue;
									}

									// Passes the element's name and text; setItem uses this only
									// for the activity element.
									info.setItem(attr.getNodeName(), attr.getTextContent());

									if (attr.hasAttributes()) {
										NamedNodeMap attrs = attr.getAttributes();
										for (int m = 0; m < attrs.getLength(); m++) {

											Node item = attrs.item(m);
											// The element name is the key, so, for example, a
											// title element's txt attribute fills the title.
											info.setAttrs(attr.getNodeName(), item.getNodeName(), item.getNodeValue());
										}
									}
								}
							}
						}
						LoggerExt.e("PM INFO -------------------------------------------------------------------------");
						LoggerExt.d(url);
						LoggerExt.d(info.toString());
						LoggerExt.e("---------------------------------------------------------------------------------");
						list.add(info);
					}
				}
			} else {
				LoggerExt.e("nodeList is null");
			}

		} catch (Exception e) {
			// Any exception is only logged, and records already added stay in the returned list.
			LoggerExt.handleException(e);
		}
		return list;
	}
	
	public static PmInfoList createFromDatabase(Context context, PmCheckerExt.XmlKind xmlKind) {

		// Stays null when queryDatabase returns null. There is no catch block, so an exception
		// from open propagates after close runs.
		PmInfoList dataList = null;
		PmDatabaseHelper dbHelper = new PmDatabaseHelper(context);
		try {
			dbHelper.open();
			dataList = dbHelper.queryDatabase(xmlKind);

		} finally {
			dbHelper.close();
		}
		return dataList;
	}
	
	public static PmInfoList createFromCursor(Cursor cursor) {
		
		PmInfoList infoList = new PmInfoList();
		
		if(cursor != null) {
			
			// The count check keeps the do-while from reading an empty cursor. moveToFirst then
			// the loop visit each row once. The cursor is left open for the caller to close.
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				do {
					infoList.add(new PmInfo(cursor));
				}
				while(cursor.moveToNext());
			}
		}
		return infoList;
	}
}

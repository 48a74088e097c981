/*
 * Represents one PM record. A record is created empty for an XML kind with the current receive
 * time, then filled from parsed XML through setItem and setAttrs. It is stored through
 * getContentValues and rebuilt from a Cursor row. Start and end are kept as separate day and time
 * strings; isPmActive and getPmTime join each pair and parse it with the compact pattern.
 * isPmActive tests the activity flag and whether now falls in the window, and getPmTime formats
 * the window for display.
 */
package com.syvorio.externallib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvorio.externallib.network.PmCheckerExt;
import com.syvorio.externallib.util.LoggerExt;
import com.syvorio.externallib.util.UtilsExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PmInfo {

	/**
	 * Produces weekday names in Korean inside the parentheses because of Locale.KOREA.
	 */
	private static final String DISPLAY_PATTERN = "yyyy/MM/dd(EEE) HH:mm";
	/**
	 * Day plus time, concatenated, must parse with this pattern, so the day part is expected to
	 * hold year, month and day, and the time part hours and minutes.
	 */
	private static final String COMPACT_PATTERN = "yyyyMMddHHmm";

	/**
	 * These static formatters are shared by every PmInfo instance.
	 */
	private static final SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_PATTERN, Locale.KOREA);
	private static final SimpleDateFormat compactFormat = new SimpleDateFormat(COMPACT_PATTERN,  Locale.KOREA);

	private int mId = 0;				// 아이디
	/**
	 * Holds the enum constant's name; initialize stores it without getValidStr.
	 */
	private String mXmlKind = null;		// XML 종류
	private String mRecvTime = null;	// 최종 수신 시간
	/**
	 * Case-insensitively equal to "true" when isPmActive should consider the time window.
	 */
	private String mActivity = null;	// PM activity
	
	private String mStartDay = null;	// 작업일 시시간
	private String mStartTime = null;	// 작업일 시시간
	private String mEndDay = null;		// 작업일 종료시간
	private String mEndTime = null;		// 작업일 종료시간
	private String mMsg1 = null;		// 메시지
	private String mMsg2 = null;		// 메시지
	private String mTitle = null;		// 타이틀
	private String mContent = null;		// 내용

	private String mReserved1 = null;			
	private String mReserved2 = null;
	private String mReserved3 = null;

	/**
	 * Constructor
	 */
	public PmInfo(Cursor cursor) {
		// Reads the current row by column name, ID included, so records loaded from the database
		// carry their row id.
		initialize(UtilsExt.getInt(cursor, PmDatabase.FIELD_ID),
					UtilsExt.getString(cursor,  PmDatabase.FIELD_XML_KIND),
					UtilsExt.getString(cursor, PmDatabase.FIELD_RECV_TIME),
					UtilsExt.getString(cursor, PmDatabase.FIELD_ACTIVITY),
					UtilsExt.getString(cursor, PmDatabase.FIELD_START_DAY),
					UtilsExt.getString(cursor, PmDatabase.FIELD_START_TIME),
					UtilsExt.getString(cursor, PmDatabase.FIELD_END_DAY),
					UtilsExt.getString(cursor, PmDatabase.FIELD_END_TIME),
					UtilsExt.getString(cursor, PmDatabase.FIELD_MSG1),
					UtilsExt.getString(cursor, PmDatabase.FIELD_MSG2),
					UtilsExt.getString(cursor, PmDatabase.FIELD_TITLE),
					UtilsExt.getString(cursor, PmDatabase.FIELD_CONTENT),
					UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED1),
					UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED2),
					UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED3));
	}
	
	public PmInfo(PmCheckerExt.XmlKind xmlKind) {
		// The id stays 0 because the database assigns it on insert. The receive time comes from
		// UtilsExt.getCurrentTime, and every XML-filled field starts null and goes through
		// getValidStr.
		initialize(0,	// 아이디
					xmlKind.name(),		// XML 종류
					UtilsExt.getCurrentTime(),	// 최종 수신 시간
					null,	// pm activity
					null,		// pm 작업일 시시간
					null,		// pm 작업일 시시간
					null,		// pm 작업일 종료시간
					null,		// pm 작업일 종료시간
					null,			//	메시지
					null,			//	메시지
					null,		// 타이틀
					null,	// 내용
					null,
					null,
					null);			
	}
	
	private void initialize(int id,		// 아이디
					String xmlKind,		// XML 종류
					String recvTime,	// 최종 수신 시간
					String activity,	// pm activity
					String startDay,		// pm 작업일 시시간
					String startTime,		// pm 작업일 시시간
					String endDay,		// pm 작업일 종료시간
					String endTime,		// pm 작업일 종료시간
					String msg1,			//	메시지
					String msg2,			//	메시지
					String title,		// 타이틀
					String content,	// 내용
					String reserved1,
					String reserved2,
					String reserved3) {
		
		mId = id;
		// Only this field skips getValidStr; the rest are passed through it.
		mXmlKind = xmlKind;	// XML 종류
		mRecvTime = UtilsExt.getValidStr(recvTime);
		mActivity = UtilsExt.getValidStr(activity);
		mStartDay = UtilsExt.getValidStr(startDay);
		mStartTime = UtilsExt.getValidStr(startTime);
		mEndDay = UtilsExt.getValidStr(endDay);
		mEndTime = UtilsExt.getValidStr(endTime);
		mMsg1 = UtilsExt.getValidStr(msg1);
		mMsg2 = UtilsExt.getValidStr(msg2);
		mTitle = UtilsExt.getValidStr(title);
		mContent = UtilsExt.getValidStr(content);
		mReserved1 = UtilsExt.getValidStr(reserved1);
		mReserved2 = UtilsExt.getValidStr(reserved2);
		mReserved3 = UtilsExt.getValidStr(reserved3);
	}
	
	
	public void setItem(String key, String value) {
		// Only the "activity" element is recognized, and other names are ignored. The value is
		// stored raw, without getValidStr.
		if(TextUtils.equals(key, "activity")) {
			mActivity = value;
		}
	}
	
	public void setAttrs(String key, String name, String value) {
		// Maps element name plus attribute name to a field. fromTime's day and starttime fill the
		// start, toTime's day and endtime fill the end, and msg1, msg2, title and content each use
		// their txt attribute. Other pairs are ignored, and a repeated pair overwrites the earlier
		// value.
		if(TextUtils.equals(key, "fromTime")) {
			if(TextUtils.equals(name, "day")) {
				mStartDay = value;
			}
			else if(TextUtils.equals(name, "starttime")) {
				mStartTime = value;
			}
		}
		else if(TextUtils.equals(key, "toTime")) {
			
			if(TextUtils.equals(name, "day")) {
				mEndDay = value;
			}
			else if(TextUtils.equals(name, "endtime")) {
				mEndTime = value;
			}
		}
		else if(TextUtils.equals(key, "msg1")) {
			if(TextUtils.equals(name, "txt")) {
				mMsg1 = value;
			}
		}
		else if(TextUtils.equals(key, "msg2")) {
			if(TextUtils.equals(name, "txt")) {
				mMsg2 = value;
			}
		}
		else if(TextUtils.equals(key, "title")) {
			if(TextUtils.equals(name, "txt")) {
				mTitle = value;
			}
		}
		else if(TextUtils.equals(key, "content")) {
			if(TextUtils.equals(name, "txt")) {
				mContent = value;
			}
		}
	}
	
	public boolean isPmActive() {
		
		// Lowercasing first makes "TRUE" or "True" also count.
		if(TextUtils.equals(mActivity.toLowerCase(), "true")) {
			
			boolean active = false;
			
			Date current = new Date();
			
			try {
				Date from = compactFormat.parse(mStartDay + mStartTime);
				Date to = compactFormat.parse(mEndDay + mEndTime);

				// Both bounds are inclusive, so a current time equal to either the start or the
				// end counts as active.
				if (from.getTime() <= current.getTime() 
								&& to.getTime() >= current.getTime()) {
					active = true;
				}
				
				return active;
				
				
			} catch (ParseException e) {
				e.printStackTrace();
				// A day/time pair that does not parse is treated as not active.
				return active;
			}
		}
		return false;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getContent() {
		return mContent;
	}

	/**
	 * Returns the fixed prefix, then start and end in the display pattern joined by "~". It
	 * returns null when either pair fails to parse, so callers must check for null.
	 */
	public String getPmTime() {
		//*작업일시:[날짜와시간~날짜와시간]
		try {

			
			Date from = compactFormat.parse(mStartDay + mStartTime);
			Date to = compactFormat.parse(mEndDay + mEndTime);
			
			return "*작업일시:" + displayFormat.format(from) + "~" + displayFormat.format(to);
			
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public ContentValues getContentValues() {
		
		// Puts every NOT NULL column except ID, each value through getValidStr, so the row can be
		// inserted with autoincrement assigning the id.
		ContentValues content = new ContentValues();
		
		content.put(PmDatabase.FIELD_XML_KIND, UtilsExt.getValidStr(mXmlKind));
		content.put(PmDatabase.FIELD_RECV_TIME, UtilsExt.getValidStr(mRecvTime));
		content.put(PmDatabase.FIELD_ACTIVITY, UtilsExt.getValidStr(mActivity));
		content.put(PmDatabase.FIELD_START_DAY, UtilsExt.getValidStr(mStartDay));
		content.put(PmDatabase.FIELD_START_TIME, UtilsExt.getValidStr(mStartTime));
		content.put(PmDatabase.FIELD_END_DAY, UtilsExt.getValidStr(mEndDay));
		content.put(PmDatabase.FIELD_END_TIME, UtilsExt.getValidStr(mEndTime));
		content.put(PmDatabase.FIELD_MSG1, UtilsExt.getValidStr(mMsg1));
		content.put(PmDatabase.FIELD_MSG2, UtilsExt.getValidStr(mMsg2));
		content.put(PmDatabase.FIELD_TITLE, UtilsExt.getValidStr(mTitle));
		content.put(PmDatabase.FIELD_CONTENT, UtilsExt.getValidStr(mContent));
		content.put(PmDatabase.FIELD_RESERVED1, UtilsExt.getValidStr(mReserved1));
		content.put(PmDatabase.FIELD_RESERVED2, UtilsExt.getValidStr(mReserved2));
		content.put(PmDatabase.FIELD_RESERVED3, UtilsExt.getValidStr(mReserved3));
		
		return content;
	}
	
	// 시스템 시간과 수신시간과 비교해서 밀리세컨드 값 리턴
	public long getDiffTime() {
		return UtilsExt.diffTime(mRecvTime);
	}
	
	public void debug() {
		// Logs at debug level the same text toString builds.
		LoggerExt.d(toString());
	}
	
	@Override
	public String toString() {

		// Writes one "name = value" line per field, with names padded so the "=" signs line up.
		StringBuffer output = new StringBuffer();
		
		output.append("mId         = " + mId + "\n");
		output.append("mXmlKind    = " + UtilsExt.getValidStr(mXmlKind) + "\n");
		output.append("mRecvTime   = " + UtilsExt.getValidStr(mRecvTime) + "\n");
		output.append("mActivity   = " + UtilsExt.getValidStr(mActivity) + "\n");
		output.append("mStartDay   = " + UtilsExt.getValidStr(mStartDay) + "\n");
		output.append("mStartTime  = " + UtilsExt.getValidStr(mStartTime) + "\n");
		output.append("mEndDay     = " + UtilsExt.getValidStr(mEndDay) + "\n");
		output.append("mEndTime    = " + UtilsExt.getValidStr(mEndTime) + "\n");
		output.append("mMsg1       = " + UtilsExt.getValidStr(mMsg1) + "\n");
		output.append("mMsg2       = " + UtilsExt.getValidStr(mMsg2) + "\n");
		output.append("mTitle      = " + UtilsExt.getValidStr(mTitle) + "\n");
		output.append("mContent    = " + UtilsExt.getValidStr(mContent) + "\n");
		output.append("mReserved1  = " + UtilsExt.getValidStr(mReserved1) + "\n");
		output.append("mReserved2  = " + UtilsExt.getValidStr(mReserved2) + "\n");
		output.append("mReserved3  = " + UtilsExt.getValidStr(mReserved3) + "\n");
		
		return output.toString();
	}

}

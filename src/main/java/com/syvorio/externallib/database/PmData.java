/*
 * Holds one row of the PM table as plain fields. It is built either from a Cursor row, read column
 * by column through the PmDatabase name constants, or from separate strings. toString dumps every
 * field as bracketed lines. Unlike PmInfo, it reads neither the XML_KIND nor the ACTIVITY column.
 */
package com.syvorio.externallib.database;

import android.database.Cursor;

import com.syvorio.externallib.util.UtilsExt;

public class PmData {

	/**
	 * getName() gives the package-qualified class name, and toString prints it as the header of
	 * the dump.
	 */
	private static final String TAG = PmData.class.getName();
	
	/**
	 * Only the Cursor constructor sets this; the string constructor takes no id, so it stays 0
	 * there.
	 */
	private int mId = 0;				// 아이디
	private String mRecvTime = null;	// 최종 수신 시간
	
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
	public PmData(Cursor cursor) {
		
		// Reads the row the cursor already points at and does not move the cursor, so the caller
		// must position it first.
		mId = UtilsExt.getInt(cursor, PmDatabase.FIELD_ID);
		mRecvTime = UtilsExt.getString(cursor, PmDatabase.FIELD_RECV_TIME);
		mStartDay = UtilsExt.getString(cursor, PmDatabase.FIELD_START_DAY);
		mStartTime = UtilsExt.getString(cursor, PmDatabase.FIELD_START_TIME);
		mEndDay = UtilsExt.getString(cursor, PmDatabase.FIELD_END_DAY);
		mEndTime = UtilsExt.getString(cursor, PmDatabase.FIELD_END_TIME);
		mMsg1 = UtilsExt.getString(cursor, PmDatabase.FIELD_MSG1);
		mMsg2 = UtilsExt.getString(cursor, PmDatabase.FIELD_MSG2);
		mTitle = UtilsExt.getString(cursor, PmDatabase.FIELD_TITLE);
		mContent = UtilsExt.getString(cursor, PmDatabase.FIELD_CONTENT);
		mReserved1 = UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED1);
		mReserved2 = UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED2);
		mReserved3 = UtilsExt.getString(cursor, PmDatabase.FIELD_RESERVED3);
	}
	
	/**
	 * Every value passes through UtilsExt.getValidStr before it is stored; there is no id
	 * parameter.
	 */
	public PmData(String recvTime,	// 최종 수신 시간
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
		mRecvTime = UtilsExt.getValidStr(recvTime);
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

	@Override
	public String toString() {

		// Each line has the form "[name<pad>] [value]\n". For example, mId = 5 gives "[mId       ]
		// [5]\n", because the 3-letter name plus 7 spaces fills ten characters.
		StringBuffer output = new StringBuffer();
		String tab = "] [";
		String crlf = "]\n";

		// No separator is added, so the dashes follow the class name directly.
		output.append(TAG).append("----------------------------------------------------------------------------------------------\n");
		output.append("[mId").append("       ").append(tab).append(mId).append(crlf);
		output.append("[mRecvTime").append(" ").append(tab).append(UtilsExt.getValidStr(mRecvTime)).append(crlf);
		output.append("[mStartDay").append(" ").append(tab).append(UtilsExt.getValidStr(mStartDay)).append(crlf);
		// "mStartTime" is already ten characters, so it gets no padding, like the mReserved lines
		// below.
		output.append("[mStartTime").append(tab).append(UtilsExt.getValidStr(mStartTime)).append(crlf);
		output.append("[mEndDay").append("   ").append(tab).append(UtilsExt.getValidStr(mEndDay)).append(crlf);
		output.append("[mEndTime").append("  ").append(tab).append(UtilsExt.getValidStr(mEndTime)).append(crlf);
		output.append("[mMsg1").append("     ").append(tab).append(UtilsExt.getValidStr(mMsg1)).append(crlf);
		output.append("[mMsg2").append("     ").append(tab).append(UtilsExt.getValidStr(mMsg2)).append(crlf);
		output.append("[mTitle").append("    ").append(tab).append(UtilsExt.getValidStr(mTitle)).append(crlf);
		output.append("[mContent").append("  ").append(tab).append(UtilsExt.getValidStr(mContent)).append(crlf);
		output.append("[mReserved1").append("").append(tab).append(UtilsExt.getValidStr(mReserved1)).append(crlf);
		output.append("[mReserved2").append("").append(tab).append(UtilsExt.getValidStr(mReserved2)).append(crlf);
		output.append("[mReserved3").append("").append(tab).append(UtilsExt.getValidStr(mReserved3)).append(crlf);
		
		return output.toString();
	}

}

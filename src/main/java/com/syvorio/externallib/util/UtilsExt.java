package com.syvorio.externallib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsExt {
	
	/**
	 * String값이 비어 있으면 '', 아니면 String값을 리턴
	 * @param str : String값
	 * @return str
	 */
	public static String getValidStr(String str){
		return(TextUtils.isEmpty(str) ? "" : str);
	}
	
	private static final String EMPTY_STR = "";
	
    private static final int DEF_VALUE_INT = 0;
    private static final String DEF_VALUE_STR = "";
	
	public static int getInt(Cursor cursor, String key){
		return getInt(cursor, key, DEF_VALUE_INT);
	}
	
	public static int getInt(Cursor cursor, String key, int defValue){
		
		if(null == cursor){
			LoggerExt.e("[getInt] cursor is null!!!");
			return defValue;
		}
		
		int idx = cursor.getColumnIndex(key);
		if(idx == -1){
			LoggerExt.e("[getInt] can not find index!!! ["+key+"]");
			return defValue;
		}
		
		try {
			return cursor.getInt(idx);
		} catch (Exception e){
			LoggerExt.handleException(e);
			return defValue;
		}
	}
	
	public static String getString(Cursor cursor, String key){
		return getString(cursor, key, DEF_VALUE_STR);
	}
	
	public static String getString(Cursor cursor, String key, String defValue){
		
		if(null == cursor){
			LoggerExt.e("[getInt] cursor is null!!!");
			return defValue;
		}
		
		int idx = cursor.getColumnIndex(key);
		if(idx == -1){
			LoggerExt.e("[getInt] can not find index!!! ["+key+"]");
			return defValue;
		}
		
		try {
			return cursor.getString(idx);
		} catch (Exception e){
			LoggerExt.handleException(e);
			return defValue;
		}
	}
	
	private static final String PATTERN_DATETIME = "yyyyMMdd'T'HHmmss";
	private static final SimpleDateFormat dt = new SimpleDateFormat(PATTERN_DATETIME,
			Locale.KOREA);
	
	public static String getCurrentTime(){
		
		return dt.format(new Date());
	}
	
	public static Date getDate(String date){
		try {
			return dt.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static long diffTime(String date){
		Date rcvDate = getDate(date);
		if(null==rcvDate){
			return -1;
		}
		long diffTime = System.currentTimeMillis() - rcvDate.getTime();
		return diffTime;
	}
	
	private static final Uri preferenceUri = Uri.parse("content://com.syvorio.contentsagent.provider/TB_PREFERENCE");
	private static final String KEY_KEY = "KEY";
	private static final String KEY_VALUE = "VALUE";
	
	private static final String VALUE_PM_INTERVAL = "PM_INTERVAL";
	private static final int DEF_PM_INTERVAL = 24 * 60;
	
	/**
	 * 
	 * @return PM의 업데이터 간격을 반환한다. 1분단위
	 */
	public static int getPmInterval(Context context){
		int value = -1;
		Cursor cursor = null;
		try {
			String selection = "" + KEY_KEY + " = ? ";
			String[] selectionArgs = {VALUE_PM_INTERVAL};
			
			cursor = context.getContentResolver().query(preferenceUri, null, selection, selectionArgs, null);
			if(cursor!=null && cursor.moveToFirst()){
				value = Integer.valueOf(getString(cursor, KEY_VALUE));
			}
			
		} catch (Exception e) {
			LoggerExt.handleException(e);
		} finally {
			if(null != cursor && !cursor.isClosed()){ cursor.close(); }
			if(value <= 0) value = DEF_PM_INTERVAL;
		}
		return value;
	}
	
	public static long minToMSec(int minNum){
		return (minNum * 60L * 1000L);
	}
}

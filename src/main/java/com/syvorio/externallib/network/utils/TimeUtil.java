package com.syvorio.externallib.network.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil 
{
	public static final String DATETIME_PATTERN_0 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATETIME_PATTERN_1 = "yyyy/MM/dd HH:mm:ss";
	public static final String DATETIME_PATTERN_2 = "yyyyMMdd HH:mm:ss Z";
	public static final String DATETIME_PATTERN_3 = "EEE, dd MMM yyyy HH:mm:ss Z";
	public static final String DATETIME_PATTERN_4 = "EEE, dd MMM yyyy HH:mm:ss Z (z)";
	public static final String DATETIME_PATTERN_5 = "dd MMM yyyy HH:mm:ss Z";
	public static final String DATETIME_PATTERN_6 = "dd MMM yyyy HH:mm:ss Z (z)";
	public static final String DATETIME_PATTERN_7 = "yyyy/MM/dd HH:mm:ss";
	public static final String DATETIME_PATTERN_8 = "yyyy/MM/dd HH:mm:ss";
	public static final String DATETIME_PATTERN_9 = "yyyyMMdd_HH";
	public static final String DATETIME_PATTERN_10 = "yyyyMMdd_HHmmss";
    public static final String DATETIME_PATTERN_11 = "MM/dd/yyyy HH:mm:ss";
    public static final String DATETIME_PATTERN_12 = "yyyyMMddHHmmss";
    public static final String DATETIME_PATTERN_13 = "yyyy-MM-dd'T'HH:mm:ss";

    public static String getTimeStamp_ROK(){
        return getTimeStamp_ROK(currentTime().getTime());
    }

    public static String getTimeStamp_ROK(long time){
        SimpleDateFormat fm = new SimpleDateFormat(DATETIME_PATTERN_12);
        fm.setTimeZone(TimeZone.getTimeZone("ROK"));
        return fm.format(new Date(time));
    }

    static String _timeInfo;
	/**
	 * 현재 시간 값을 임시 설정으로, 다른 부분에서 사용
	 * 
	 * @param time 시간 설정 값
	 */
	public static void setTime(String time){
		_timeInfo = time;
	}
	
	/**
	 * 현재 시간 값을 임시로 설정 된 값으로, 다른 부분에서 사용
	 * 
	 * @return 시간 설정 값
	 */
	public static String getTime(){
		return _timeInfo;
	}

	/**
	 * 현재시간을 반환한다.
	 * 
	 * @return 현재시간
	 */
	public static Date currentTime() 
	{
		return Calendar.getInstance(Locale.KOREA).getTime();
	}
	
	public static int currentDayOfWeek() 
	{
		return Calendar.getInstance(Locale.KOREA).get(Calendar.DAY_OF_WEEK); 
	}
	
	/**
	 * n년을 더한 날짜를 반환한다.
	 * 
	 * @param date 기준이 되는 날짜
	 * @param amount 가산 년수
	 * @return 가산된 날짜
	 */
	public static Date addYears(Date date, int amount) 
	{
	    Calendar calendar = Calendar.getInstance(Locale.KOREA);
	    calendar.setTime(date);
	    calendar.add(Calendar.YEAR, amount);
	    return calendar.getTime();
	}
	
	/**
	 * n일을 더한 날짜를 반환한다.
	 * 
	 * @param date 기준이 되는 날짜
	 * @param amount 가산 일수
	 * @return 가산된 날짜
	 */
	public static Date addDays(Date date, int amount) 
	{
	    Calendar calendar = Calendar.getInstance(Locale.KOREA);
	    calendar.setTime(date);
	    calendar.add(Calendar.DATE, amount);
	    return calendar.getTime();
	}

	/**
	 * n분을 더한 날짜를 반환한다.
	 * 
	 * @param date 기준이 되는 날짜
	 * @param amount 가산 분수
	 * @return 가산된 날짜
	 */
	public static Date addMinute(Date date, int amount) 
	{
	    Calendar calendar = Calendar.getInstance(Locale.KOREA);
	    calendar.setTime(date);
	    calendar.add(Calendar.MINUTE, amount);
	    return calendar.getTime();
	}

	/** 
	 * 현재 날짜를 [yyyy-MM-dd'T'HH:mm:ss]형태의 문자열로 구한다.
	 * @return yyyy-MM-dd'T'HH:mm:ss
	 */
	public static String getTimeStamp() 
	{
		return getTimeStamp(currentTime().getTime());
	}
	
	/**
	 * 주어진 시간의 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param time 시간 정보
	 * @return 포맷된 날짜
	 */
	public static String getTimeStamp(long time)
	{
		SimpleDateFormat fm = new SimpleDateFormat(DATETIME_PATTERN_13);
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(new Date(time));	
	}

	/** 
	 * 현재 날짜를 [yyyy-MM-dd HH:mm:ss,SSS]형태의 문자열로 구한다.
	 * @return yyyy-MM-dd HH:mm:ss,SSS
	 */
	public static String getTimeStamp_SSS() 
	{
		return getTimeStamp_SSS(currentTime().getTime());
	}
	
	/**
	 * 주어진 시간의 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param time 시간 정보
	 * @return 포맷된 날짜
	 */
	public static String getTimeStamp_SSS(long time)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(new Date(time));	
	}

	/** 
	 * 현재 날짜를 [yyyyMMdd.HHmmss.SSS]형태의 문자열로 구한다.
	 * @return yyyyMMdd.HHmmss.SSS
	 */
	public static String getTimeStamp_c() 
	{
		return getTimeStamp_c(currentTime().getTime());
	}
	
	/**
	 * 주어진 시간의 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param time 시간 정보
	 * @return 포맷된 날짜
	 */
	public static String getTimeStamp_c(long time)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd.HHmmss.SSS");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(new Date(time));	
	}

	/** 
	 * 현재 날짜를 [yyyy-MM-dd'T'HH:mm:ss'Z']형태의 문자열로 구한다.
	 * @return yyyy-MM-dd'T'HH:mm:ss'Z'
	 */
	public static String getTimeStamp_utc() 
	{
		return getTimeStamp_utc(currentTime().getTime());
	}
	
	/**
	 * 주어진 시간의 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param time 시간 정보
	 * @return 포맷된 날짜
	 */
	public static String getTimeStamp_utc(long time)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		fm.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fm.format(new Date(time));	
	}

	/** 
	 * 현재 날짜를 [yyyy-MM-dd'T'HH:mm:ss+0900]형태의 문자열로 구한다.
	 * @return yyyy-MM-dd'T'HH:mm:ss+0900
	 */
	public static String getTimeStamp_0900() 
	{
		return getTimeStamp_0900(currentTime().getTime());
	}
	
	/**
	 * 주어진 시간의 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param time 시간 정보
	 * @return 포맷된 날짜
	 */
	public static String getTimeStamp_0900(long time)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(new Date(time));	
	}

	/**
	 * 현재 날짜정보를 포맷된 문자열로 반환한다.
	 * 
	 * @return 포맷된 날짜
	 */
	public static String formatDate()
	{
		return formatDate(currentTime());
	}
	
	/**
	 * 주어진 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatDate(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 현재 날짜정보를 포맷된 문자열로 반환한다.
	 * 
	 * @return 포맷된 날짜
	 */
	public static String formatDate_8()
	{
		return formatDate_8(currentTime());
	}
	
	/**
	 * 주어진 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatDate_8(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 현재 날짜정보를 포맷된 문자열로 반환한다.
	 * 
	 * @return 포맷된 날짜
	 */
	public static String formatDate_HHmm()
	{
		return formatDate_HHmm(currentTime());
	}
	
	/**
	 * 주어진 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatDate_HHmm(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmm");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 현재 날짜정보를 포맷된 문자열로 반환한다.
	 * 
	 * @return 포맷된 날짜
	 */
	public static String formatDate_HHmmss()
	{
		return formatDate_HHmmss(currentTime());
	}
	
	/**
	 * 주어진 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatDate_HHmmss(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 현재 날짜정보를 포맷된 문자열로 반환한다.
	 * 
	 * @return 포맷된 날짜
	 */
	public static String formatDate_GMT()
	{
		return formatDate_GMT(currentTime());
	}
	
	/**
	 * 주어진 날짜 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatDate_GMT(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
		fm.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fm.format(date);	
	}

	/**
	 * 주어진 날짜에서 시 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatHour(Date date) 
	{
		SimpleDateFormat fm = new SimpleDateFormat("HH");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 주어진 날짜에서 분 정보를 포맷된 문자열로 반환한다.
	 * 
	 * @param date 날짜
	 * @return 포맷된 날짜
	 */
	public static String formatMinute(Date date)
	{
		SimpleDateFormat fm = new SimpleDateFormat("mm");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.format(date);	
	}

	/**
	 * 주어진 [yyyy-MM-dd HH:mm:ss]형식의 문자열을 밀리초 시간 값으로 변환하여 반환한다.
	 * 
	 * @param time [yyyy-MM-dd HH:mm:ss]형식의 문자열
	 * @return 밀리초 시간 값
	 */
	public static long parseTimeStamp(String time) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat(DATETIME_PATTERN_0);
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(time).getTime();	
	}
	
	/**
	 * 주어진 [yyyy-MM-dd HH:mm:ss,SSS]형식의 문자열을 밀리초 시간 값으로 변환하여 반환한다.
	 * 
	 * @param time [yyyy-MM-dd HH:mm:ss,SSS]형식의 문자열
	 * @return 밀리초 시간 값
	 */
	public static long parseTimeStamp_SSS(String time) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(time).getTime();	
	}

	/**
	 * 주어진 [yyyyMMdd.HHmmss.SSS]형식의 문자열을 밀리초 시간 값으로 변환하여 반환한다.
	 * 
	 * @param time [yyyyMMdd.HHmmss.SSS]형식의 문자열
	 * @return 밀리초 시간 값
	 */
	public static long parseTimeStamp_c(String time) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd.HHmmss.SSS");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(time).getTime();	
	}

	/**
	 * 주어진 [yyyy-MM-dd'T'HH:mm:ss'Z']형식의 문자열을 밀리초 시간 값으로 변환하여 반환한다.
	 * 
	 * @param time [yyyy-MM-dd'T'HH:mm:ss'Z']형식의 문자열
	 * @return 밀리초 시간 값
	 */
	public static long parseTimeStamp_utc(String time) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		fm.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fm.parse(time).getTime();	
	}

	/**
	 * 주어진 [yyyy-MM-dd'T'HH:mm:ss+0900]형식의 문자열을 밀리초 시간 값으로 변환하여 반환한다.
	 * 
	 * @param time [yyyy-MM-dd'T'HH:mm:ss+0900]형식의 문자열
	 * @return 밀리초 시간 값
	 */
	public static long parseTimeStamp_0900(String time) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(time).getTime();	
	}

	/**
	 * 주어진 [yyyy-MM-dd]형식의 문자열을 날짜 Object로 변환하여 반환한다.
	 * 
	 * @param date [yyyy-MM-dd]형식의 문자열
	 * @return 날짜 Object
	 */
	public static Date parseDate(String date) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(date);	
	}

	/**
	 * 주어진 [yyyyMMdd]형식의 문자열을 날짜 Object로 변환하여 반환한다.
	 * 
	 * @param date [yyyyMMdd]형식의 문자열
	 * @return 날짜 Object
	 */
	public static Date parseDate_8(String date) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(date);	
	}

	/**
	 * 주어진 [yyyyMMddHHmm]형식의 문자열을 날짜 Object로 변환하여 반환한다.
	 * 
	 * @param date [yyyyMMddHHmm]형식의 문자열
	 * @return 날짜 Object
	 */
	public static Date parseDate_HHmm(String date) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmm");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(date);	
	}

	/**
	 * 주어진 [yyyyMMddHHmmss]형식의 문자열을 날짜 Object로 변환하여 반환한다.
	 * 
	 * @param date [yyyyMMddHHmmss]형식의 문자열
	 * @return 날짜 Object
	 */
	public static Date parseDate_HHmmss(String date) throws ParseException
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
		fm.setTimeZone(TimeZone.getTimeZone("ROK"));
		return fm.parse(date);	
	}

}

package com.syvorio.externallib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggerExt {
	
	private static final int MAX_LENGTH = 3000;
	
	// 디버깅 메시지 플래그
	private static boolean _SHOW_DEBUG_MESSAGE_ = true;
	
	// user가 직접 로그를 찍을 수 있도록 유저의 요청에 따라 setting!!
	// user단에서 _SHOW_DEBUG_MESSAGE_로 관리하지 않을 경우 해당 소스를 수정한 후 컴파일해서 로그를 뽑도록 하자!
	private static boolean mForceDebug;
	
	private static Toast mToast;
	
	/**
	 * Force Debug 설정
	 * @param isOn
	 */
	public static void setForceDebug(boolean isOn){
		mForceDebug = isOn;
		LoggerExt.e("[ForceDebug] set "+mForceDebug);
	}
	
	public static void setForceDebugToggle(){
		setForceDebug(!mForceDebug);
	}
	
	public static void showToast(Activity activity, String msg){
		final String msgStr = msg;
		final Activity act = activity;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mToast != null){
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText(act.getApplicationContext(), msgStr, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}
	
	/**
	 * Log type
	 */
	enum LogType {
		V,
		D,
		I,
		W,
		E,
		WTF,
		
	}
	
	/**
	 * Show Log in Debug build
	 * tag값이 대체 String값이다!!
	 * @param type
	 * @param classTag
	 * @param msg
	 */
	private static void showLog(LogType type, String classTag, String msg) {
		if (_SHOW_DEBUG_MESSAGE_ || mForceDebug || type == LogType.E) {
			StackTraceElement[] element = Thread.currentThread().getStackTrace();
			
			final String className = TextUtils.isEmpty(classTag) ? element[4].getClassName() : classTag;
			final String methodName = element[4].getMethodName();
			final int lineNum = element[4].getLineNumber();

			switch(type) {
			case V :
				Log.v(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			case D :
				Log.d(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			case I :
				Log.i(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			case W :
				Log.w(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			case E :
				Log.e(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			case WTF :
				Log.wtf(className, String.format("%s(line : %d) %s", methodName, lineNum, msg));
				break;
			}
		}
	}

	/**
	 * Log level v
	 * tag값이 대체 String값이다!!
	 * @param msg
	 */
	public static void v(Object msg) {
		showLog(LogType.V, null, getMessage(msg));
	}

	/**
	 * Log level d
	 * tag값이 대체 String값이다!!
	 * @param msg
	 */
	public static void d(Object msg) {
		showLog(LogType.D, null, getMessage(msg));
	}

	/**
	 * Log level i
	 * tag값이 대체 String값이다!!
	 * @param msg
	 */
	public static void i(Object msg) {
		showLog(LogType.I, null, getMessage(msg));
	}

	/**
	 * Log level w
	 * tag값이 대체 String값이다!!
	 * @param msg
	 */
	public static void w(Object msg) {
		showLog(LogType.W, null, getMessage(msg));
	}

	/**
	 * Log level e
	 * tag값이 대체 String값이다!!
	 * @param msg
	 */
	public static void e(Object msg) {
		showLog(LogType.E, null, getMessage(msg));
	}
	
	
	/**
	 * Log level v
	 * @param tag
	 * @param msg
	 */
	public static void v(Object tag, Object msg) {
		showLog(LogType.V, getMessage(tag), getMessage(msg));
	}

	/**
	 * Log level d
	 * @param tag
	 * @param msg
	 */
	public static void d(Object tag, Object msg) {
		showLog(LogType.D, getMessage(tag), getMessage(msg));
	}

	/**
	 * Log level i
	 * @param tag
	 * @param msg
	 */
	public static void i(Object tag, Object msg) {
		showLog(LogType.I, getMessage(tag), getMessage(msg));
	}

	/**
	 * Log level w
	 * @param tag
	 * @param msg
	 */
	public static void w(Object tag, Object msg) {
		showLog(LogType.W, getMessage(tag), getMessage(msg));
	}

	/**
	 * Log level e
	 * @param tag
	 * @param msg
	 */
	public static void e(Object tag, Object msg) {
		showLog(LogType.E, getMessage(tag), getMessage(msg));
	}
	
	public static void wtf(Object msg) {
		showLog(LogType.WTF, null, getMessage(msg));
	}
	
	public static void wtf(Object tag, Object msg) {
		showLog(LogType.WTF, getMessage(tag), getMessage(msg));
	}
	
	private static String getMessage(Object data){
		if(data== null)	{
			data = "";
		}
		else if(data instanceof char[]){
			return new String((char[])data, 0, ((char[])data).length);
		}
		return String.valueOf(data);
	}
	
	public static void printStackTrace(String msg){
		e(getStackTrace(new Exception(msg)));
	}
	
	public static String getStackTrace(Throwable e){
		if (e == null) return "";
		
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.getBuffer().toString();
	}
	
	public static void large(String str) {

		int strLength = str.length();
		
		if(strLength > MAX_LENGTH){
			int loopCount = (strLength / MAX_LENGTH) + 1;
			for (int i = 0; i < loopCount; i++) {
				int end = i * MAX_LENGTH + MAX_LENGTH;
				if (end > strLength){
					end = strLength;
				}
				showLog(LogType.D, null, str.substring(i * MAX_LENGTH, end));
			}
		} else {
			showLog(LogType.D, null, str);
		}
	}
	
	public static void handleException(Exception e){
		if(!android.text.TextUtils.isEmpty(e.getMessage())) {
			e("[handleException message] : " + e.getMessage());
		}
		e(getStackTrace(e));
	}
}

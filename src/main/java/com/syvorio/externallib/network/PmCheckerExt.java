/*
 * Checks whether a maintenance notice is active and reports it to a listener, optionally showing a
 * PublicDialogExt first. checkPM_DB reuses the stored PmInfoList when it is present, unexpired and
 * non-empty; otherwise it calls checkPM. checkPM asks NetworkHostChecker for dev or real, loads
 * the list from that XmlKind's URL, saves it and picks the active entry. Either path posts PM or
 * NOT_PM to a handler, and the built-in handler turns that message into the listener call.
 */
package com.syvorio.externallib.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvorio.externallib.database.PmInfo;
import com.syvorio.externallib.database.PmInfoList;
import com.syvorio.externallib.dialog.PublicDialogExt;
import com.syvorio.externallib.util.LoggerExt;

/**
 * 점검 체크 클래스
 */
public class PmCheckerExt {

	public static final boolean isTest 	= false;
	/**
	 * Static and set to true only by a SAP check in this class; nothing here resets it, so later
	 * checks in the process leave Wi-Fi alone.
	 */
	public static boolean isNotCtrlWifi = false; 					// true 이면 점검 시 와이파이를 끄지 않음

	public enum ResultCode {
		/**
		 * 점검 중인 경우
		 */
		PM_OK,
		/**
		 * 점검중이 아닐 경우
		 */
		PM_NO,
	}
	
	/**
	 * 점검 체크 결과 리스너 인터페이스
	 *
	 */
	public interface PmCheckListener {
		/**
		 * 점검 여부 콜백 메소드
		 * 
		 * @param result 점검 결과
		 * @param pmInfo 활성화 점검 정보 저장한 객체, 점검 중이 아닐 경우는 null
		 */
		public void onResult(ResultCode result, PmInfo pmInfo);
	} 

	//---------------------------------------------------------------------------------------------
	
	public static final int PM = 1004; 								// 점검 상태
	public static final int NOT_PM = 1005; 							// 점검 상태 아님

	private Context mContext = null;
	private boolean mIsShowDialog = false;
	private PmCheckListener mListener = null;

	/**
	 * Bound to the looper of the thread that constructs this object. On PM it disables Wi-Fi
	 * unless isNotCtrlWifi is set, then reports PM_OK either at once or, when a dialog is shown,
	 * only after that dialog is dismissed.
	 */
	private Handler mPmCheckingHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			try {
				// NOT_PM or any other code reports PM_NO with no info and touches neither Wi-Fi
				// nor the dialog.
				if (msg.what != PM) {
					callOnResult(ResultCode.PM_NO, null);
					return false;
				}

				if( isNotCtrlWifi == false ) {
					WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					if (wifiManager != null && wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(false);
					}
				}
				
				// Wi-Fi control has already run at this point, so even a PM message without info
				// turns Wi-Fi off before PM_OK is reported.
				if (msg.obj == null || !(msg.obj instanceof PmInfo)) {
					LoggerExt.e("[mPmCheckingHandler] pm info is not invalid!!!");
					callOnResult(ResultCode.PM_OK, null);
					return true;
				}

				final PmInfo pmInfo = (PmInfo) msg.obj;
				
				if (!mIsShowDialog) {
					LoggerExt.e("[mPmCheckingHandler] dialog flag is false!!!");
					callOnResult(ResultCode.PM_OK, pmInfo);
					return true;
				}
				
				if (mContext == null || !(mContext instanceof Activity)) {
					LoggerExt.e("[mPmCheckingHandler] context is not valid!!!");
					callOnResult(ResultCode.PM_OK, pmInfo);
					return true;
				}
				final Activity activity = (Activity) mContext;

				if (activity.isFinishing()) {
					LoggerExt.e("[mPmCheckingHandler] activity is finish!!!");
					callOnResult(ResultCode.PM_OK, pmInfo);
					return true;
				}

				// The listener call waits for the dismiss callback, so callers get PM_OK only
				// after the user presses OK or cancels the dialog.
				PublicDialogExt dialog = new PublicDialogExt(activity, pmInfo);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// 닫기 버튼 클릭시 수행 부분
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
	                    callOnResult(ResultCode.PM_OK, pmInfo);
					}
				});
				dialog.show();

			} catch (Exception e) {
				Log.e("PmHandler Exception", "" + e);
				// On failure only a PM message still reports, so an exception never turns
				// maintenance into PM_NO.
				if (msg.what == PM) {
					callOnResult(ResultCode.PM_OK, msg.obj instanceof PmInfo ? (PmInfo) msg.obj : null);
				}
			}
			
			return false;

		}
	});
	
	
    /**
     * XML 파일 종류
     */
    public enum XmlKind {
        /**
         * Each kind holds a real URL and a dev URL, and getUrl picks one from the host check's
         * isDev result.
         */
        BOOKCLUB("http://down.vendor.example/bookclub/pm/pminfo_bookclub20_real.xml", "http://down.vendor.example/bookclub/pm/pminfo_bookclub20_dev.xml"),
        STUDY("http://down.vendor.example/bookclub/pm/pminfo_study.xml", "http://down.vendor.example/bookclub/pm/pminfo_study_test.xml"),
        SAP("http://down.vendor.example/BOOKCLUB/PM/PMINFO_BOOKCLUB20_SAP_REAL.XML", "http://down.vendor.example/BOOKCLUB/PM/PMINFO_BOOKCLUB20_SAP_DEV.XML"),
        ;
        private String mUrlReal = null;
        private String mUrlDev = null;
        
        XmlKind(String urlReal, String urlDev) {
        	mUrlReal = urlReal;
        	mUrlDev = urlDev;
        }
        
        public String getUrl(boolean isDev){
        	return isDev ? mUrlDev : mUrlReal;
        }
    }

	/**
	 * 생성자
	 * 
	 * @param context
	 *            this
	 */
	public PmCheckerExt(Context context) {
		// The field is assigned before the null check, but a null context still aborts
		// construction with IllegalArgumentException.
		mContext = context;
		if (context == null) {
			LoggerExt.printStackTrace("Context is null!!!");
			throw new IllegalArgumentException("Context is null!!!");
		}
	}

	/**
	 * 콜백 함수 호출
	 * 
	 * @param result
	 * @param pmInfo
	 */
	private void callOnResult(ResultCode result, PmInfo pmInfo) {
		if ( mListener != null ) {
			mListener.onResult(result, pmInfo);
		}
	}

	/**
	 * 핸들러에 메시지 보내기
	 * 
	 * @param what
	 */
	private boolean sendMessage(int what) {
		return sendMessage(what, null);
	}
	
	private boolean sendMessage(int what, PmInfo pmInfo) {
		// Sends to whichever handler initCheck left in place; the message carries the PmInfo as
		// obj, or null for NOT_PM.
		if (mPmCheckingHandler == null) {
			LoggerExt.e("[sendEmptyMessage] pm check handler is null!!!");
			return false;
		}

		Message msg = Message.obtain(mPmCheckingHandler, what, pmInfo);
		mPmCheckingHandler.sendMessage(msg);
		
		return true;
	}
	
	//---------------------------------------------------------------------------------------------

    /**
     * 점검 체크 초기화
     * 
     * @param handler
     * @param isShowDialog
     * @param listener
     */
	private void initCheck(Handler handler, boolean isShowDialog, PmCheckListener listener) {
		mIsShowDialog = isShowDialog;
		// A non-Activity context cannot host the dialog, so the flag is forced off and the
		// listener is called without one.
		if (!(mContext instanceof Activity)) {
			mIsShowDialog = false;
		}
		
		mListener = listener;
		
		// A supplied handler replaces the built-in one for this call and all later calls, so
		// messages go to it and the callback above is no longer used.
		if (handler != null) {
			mPmCheckingHandler = handler;
		}
	}

	/**
	 * 점검 체크 local DB
	 * 
	 * @param handler
	 * @param isShowDialog
	 * @param listener
	 */
	public void checkPM_DB(Handler handler, boolean isShowDialog, PmCheckListener listener) {
	    checkPM_DB(handler, isShowDialog, listener, XmlKind.BOOKCLUB);
	}
	
	/**
	 * 점검 체크 local DB
	 * 
	 * @param handler
	 * @param isShowDialog
	 * @param listener
	 * @param xmlKind
	 */
    public void checkPM_DB(Handler handler, boolean isShowDialog, PmCheckListener listener, XmlKind xmlKind) {
		LoggerExt.printStackTrace("checkPM_DB");
		
		initCheck(handler, isShowDialog, listener);
		
		PmInfoList pmInfoList = PmInfoList.createFromDatabase(mContext, xmlKind);
		if (pmInfoList != null)
			pmInfoList.debug();
		
		// A missing, expired or empty stored list triggers a fresh checkPM; otherwise a stored
		// list with no active entry still gives NOT_PM without asking the server.
		if (pmInfoList == null 
				|| pmInfoList.isExpired(mContext) 
				|| pmInfoList.hasInfo() == false) {
			checkPM(handler, isShowDialog, listener, xmlKind); 		// DB에 만료되었거나 기록된 점검 정보가 없다면 서버에서 확인
		} else {
			PmInfo pmInfo = pmInfoList.getActiveInfo();
			if (pmInfo != null) {
				sendMessage(PM, pmInfo);
			} else {
				sendMessage(NOT_PM);
			}
		}
	}
	

	/**
	 * 점검 체크
	 *
	 * @param handler
	 * @param isShowDialog
	 * @param listener
	 */
	public void checkPM(Handler handler, boolean isShowDialog, PmCheckListener listener) {
	    checkPM(handler, isShowDialog, listener, XmlKind.BOOKCLUB);
	}

	public void checkPM(
	        final Handler handler,
	        final boolean isShowDialog,
            final PmCheckListener listener,
            final XmlKind xmlKind
    ) {
		LoggerExt.printStackTrace("checkPM");

		initCheck(handler, isShowDialog, listener);

		// xmlKind must be non-null here; SAP also turns off Wi-Fi control through isNotCtrlWifi.
		if (xmlKind.equals(XmlKind.SAP)) {
			isNotCtrlWifi = true;
		}

        // getHost reads its provider on this thread, but this callback runs on the lookup thread,
        // so the URL load below happens off the caller's thread and the result comes back through
        // the handler.
        NetworkHostChecker.with(mContext).getHost(new NetworkHostChecker.CallBack() {
            @Override
            public void onResult(boolean isDev) {
                PmInfoList pmInfoList = PmInfoList.createFromUrl(xmlKind.getUrl(isDev), xmlKind);
                // A failed or empty download reports NOT_PM and does not store anything.
                if (pmInfoList == null || pmInfoList.hasInfo() == false) {
                    sendMessage(NOT_PM);
                    return;
                }
                
                // Saved for this kind whether or not an entry is active now.
                pmInfoList.insertDatabase(mContext, xmlKind);
                
                PmInfo pmInfo = pmInfoList.getActiveInfo();
                if (pmInfo != null) {
                    sendMessage(PM, pmInfo);
                } else {
                    sendMessage(NOT_PM);
                }
            }
        });
	}
}

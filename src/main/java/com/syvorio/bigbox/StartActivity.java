/*
 * Connects a Unity game to an external payment app and sends purchase data back to Unity as JSON
 * text. StartIAP stores the goods id in _curPurchaseItemId and launches the payment activity for a
 * result. When that result arrives, onActivityResult copies every returned extra into a JSON
 * object, adds the payment records for the stored id from GetPaymentInfo, and sends the text to
 * the AOSManager object's Thinkbig_IAPResult method. GetAllPaymentInfos builds one JSON string of
 * records for a fixed list of three goods codes.
 */
package com.syvorio.bigbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.syvorio.mpaymentlib.PaymentProvider;
import com.syvorio.mpaymentlib.vo.PaymentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends UnityPlayerActivity{

	/**
	 * Ties the launch in StartIAP to the branch in onActivityResult; results for any other request
	 * code get no handling here.
	 */
	private static final int REQCODE_IAP_RESULT = 101;

	private PaymentProvider _paymentProvider = new PaymentProvider();
	
	/**
	 * Written by StartIAP and read only when the result comes back, so StartIAP must run first or
	 * GetPaymentInfo receives null.
	 */
	private String _curPurchaseItemId;
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQCODE_IAP_RESULT) {
			//구매결과 수신
			try {				
				JSONObject joResult = new JSONObject();
					
				Bundle bundle = data.getExtras();
				// Each extra is copied with its own key and value, so Unity receives whatever keys
				// the payment app returned, plus paymentInfos.
				for (String key : bundle.keySet()) {
					
					if(key == "PaymentResultCode"){
						bundle.get(key).toString();
					    
					}
					joResult.put(key, bundle.get(key));
					
					Log.d("Unity", key+": " + bundle.get(key).toString());
				}
				
				// 현재아이템의 결제정보도 추가
				joResult.put("paymentInfos", GetPaymentInfo(_curPurchaseItemId));
				
				// One message carries both the result extras and the payment records, and it is
				// sent only after both are in place.
				UnityPlayer.UnitySendMessage("AOSManager", "Thinkbig_IAPResult", joResult.toString());				
				
			} catch (JSONException e) {
				Log.d("Unity","error");
				Log.d("Unity",e.toString());
				// On a JSON failure Unity still gets a message on the same method, with the
				// exception text under an error key.
				UnityPlayer.UnitySendMessage("AOSManager", "Thinkbig_IAPResult", "{\"error\":" + e.toString()+"}");
			}
			
		}
		
	}
	
	private void ShowToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private String GetUserInfo(){
		// Returns the device code that the shared provider field reports for this activity.
		return _paymentProvider.getPartnerDeviceCode(this);
	}
	
	private void ShowWifiActivity(){
		 Intent intent = new Intent(Intent.ACTION_MAIN);
		 // Names the target activity by explicit package and class, and no result is awaited.
		 intent.setClassName("com.syvorio.mbookwifi2",  "com.syvorio.mbookwifi2.WifiActivity");
				
		 startActivity(intent); 
	}
	

	private void StartIAP(String nGoodsId){
		// Must be set before the launch so the later result can be matched to this goods id.
		_curPurchaseItemId = nGoodsId;
		//구매기능 시작
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.syvorio.mlauncher2.wjpayment.payment", "com.syvorio.mlauncher2.wjpayment.payment.WJPaymentActivity");
		// The member code and type are fixed; only the goods id varies, and it is passed as
		// PERIODIC_CODE.
		intent.putExtra("MEMBER_CODE", "WJ-3RD-PARTY-APP");
		intent.putExtra("MEMBER_TYPE", "C");
		intent.putExtra("PERIODIC_CODE", nGoodsId);
		startActivityForResult(intent, REQCODE_IAP_RESULT);
	}
	
	/**
	 * Turns the provider's list for one goods code into a JSON array with six fields per record. A
	 * null list gives an empty array. If a put fails, the error is logged and the records added so
	 * far are returned.
	 */
	private JSONArray GetPaymentInfo(String goodsCode){
		ArrayList<PaymentInfo> arrPaymentInfos = new PaymentProvider().getPaymentInfo(getApplicationContext(), goodsCode);

		if(arrPaymentInfos == null){
			return new JSONArray();
		}

		JSONArray jaPaymentData = null;

		try {
			jaPaymentData = new JSONArray();
			for(PaymentInfo pi:arrPaymentInfos){
				JSONObject joPaymentInfo = new JSONObject();
				joPaymentInfo.put("BUY_CODE", pi.BUY_CODE);
				joPaymentInfo.put("PAYMENT_CODE",  pi.PAYMENT_CODE);
				joPaymentInfo.put("PERIOD_NAME",  pi.PERIOD_NAME);
				joPaymentInfo.put("VALID_STARTDATE",  pi.VALID_STARTDATE);
				joPaymentInfo.put("VALID_ENDDATE",  pi.VALID_ENDDATE);
				joPaymentInfo.put("PAYMENT_STATE_TP",  pi.PAYMENT_STATE_TP);

				jaPaymentData.put(joPaymentInfo);
			}			
		} catch(JSONException e){
			Log.d("Unity",e.toString());
		}
		
		return jaPaymentData;
	}

	/**
	 * Uses the same six-field mapping as GetPaymentInfo, but joins all three codes into one array
	 * under paymentInfos. For example, if the codes return two records, then null, then one, the
	 * array holds three objects in that order. A null list is skipped, while a JSON failure drops
	 * everything and returns an empty string.
	 */
	private String GetAllPaymentInfos(){

		String[] arrGoodsCodes = {"RC-00000030", "RC-00000031", "RC-00000032"};
		
		JSONObject joResult = new JSONObject();
		JSONArray jaAllPaymentInfoList = new JSONArray();

		try {
			for(String goodsCode : arrGoodsCodes){
				Log.d("Unity",goodsCode);
				ArrayList<PaymentInfo> arrPaymentInfos = new PaymentProvider().getPaymentInfo(getApplicationContext(), goodsCode);
				
				if(arrPaymentInfos == null){
					continue;
				}

				for(PaymentInfo pi : arrPaymentInfos){
					JSONObject joPaymentInfo = new JSONObject();
					joPaymentInfo.put("BUY_CODE", pi.BUY_CODE);
					joPaymentInfo.put("PAYMENT_CODE",  pi.PAYMENT_CODE);
					joPaymentInfo.put("PERIOD_NAME",  pi.PERIOD_NAME);
					joPaymentInfo.put("VALID_STARTDATE",  pi.VALID_STARTDATE);
					joPaymentInfo.put("VALID_ENDDATE",  pi.VALID_ENDDATE);
					joPaymentInfo.put("PAYMENT_STATE_TP",  pi.PAYMENT_STATE_TP);
					jaAllPaymentInfoList.put(joPaymentInfo);
				}
			}

			joResult.put("paymentInfos", jaAllPaymentInfoList);
		}catch(JSONException e){
			Log.d("Unity",e.toString());
			return "";
		}

		// Logs the whole payload before returning it.
		Log.d("Unity", joResult.toString());

		return joResult.toString();
		
	}
}

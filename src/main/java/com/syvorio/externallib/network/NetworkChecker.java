package com.syvorio.externallib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syvorio.externallib.util.LoggerExt;

public class NetworkChecker {

	/**
	 * 네트워크 확인 결과 코드
	 */
	public enum RESULT_CODE{
		OK,
		FAIL_CDN,
		FAIL_THINKBIG,
		FAIL_ALL,
		
		NOT_AVAILABLE_NETWORK_ALL, 	// 모두가 불가능(와이파이도 Connected 되지 않은 상태)
		AVAILABLE_NETWORK_ALL, 		// 와이파이가 연결되고 이더넷까지 있다
		AVAILABLE_WIFI, 			// 와이파이가 연결되어 있지만 이더넷이 없다
		AVAILABLE_ETHERNET, 		// 이더넷이 연결되어 있지만 와이파이는 안되었다
	}
	
	/**
	 * wifi 및 ethernet 확인
	 */
	public static RESULT_CODE isAvailableNetwork(Context context) {
		if (context != null) {
			boolean isAvailableWifi = false; 	// 와이파이 가능 여부

			try {
				// 1. WiFi connect 체크
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();

					if (wifiInfo != null && (wifiInfo.getNetworkId() != -1)) 
					{
						isAvailableWifi = true;
						LoggerExt.d("wifi is connected to AP and wifiInfo is "
								+ wifiInfo);
					}
				}
				
				// 2. ethernet connect 체크
				boolean isAvailableEthernet = false;	// 이더넷 가능 여부
				
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
				NetworkInfo info = cm.getActiveNetworkInfo();
				
				if(info != null && info.getType() == ConnectivityManager.TYPE_ETHERNET){
					if (info != null && info.isAvailable() && info.isConnected()) {
						isAvailableEthernet = true;
					}
				}
				
				// 3. 와이파이 있고 이더넷 없고 상태별 정리
				if (isAvailableWifi && isAvailableEthernet ) {
					// 와이파이와 이더넷 모두 적용됨
					return RESULT_CODE.AVAILABLE_NETWORK_ALL;
				} else if (!isAvailableWifi && isAvailableEthernet) {
					// 와이파이 안되지만 이더넷 가능
					return RESULT_CODE.AVAILABLE_ETHERNET;
				} else if (isAvailableWifi && !isAvailableEthernet) {
					// 와이파이 연결은 됬지만, 이더넷은 불가능
					return RESULT_CODE.AVAILABLE_WIFI;
				} else {
					// 와이파이, 이더넷 모두 가능하지 않다
					return RESULT_CODE.NOT_AVAILABLE_NETWORK_ALL;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return RESULT_CODE.NOT_AVAILABLE_NETWORK_ALL;
	}

	/**
	 * 네트워크 가능 유무 타입 2
	 */
	public static boolean isAvailableNetworkB(Context context) {
		if (context != null) {
			try{
				RESULT_CODE retCode = isAvailableNetwork(context);

				if (RESULT_CODE.NOT_AVAILABLE_NETWORK_ALL == retCode ) {
					return false;
				}else{
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
}

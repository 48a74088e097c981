/*
 * Obtains a credential in two steps. It asks SecureUtils for a key response, and only when that
 * response carries resp_cd "000" together with resp_msg "OK" does it pass the returned identifier
 * and privateKey to generateCredential; any other response, a missing key or an exception yields
 * null.
 */
package com.syvorio.externallib.network;

import com.syvorio.externallib.network.utils.SecureUtils;

import java.util.HashMap;

public class ApiHandler {

	public static String getCredential(String identifier) {
		try {
			HashMap<String, String> response = SecureUtils.generatePrivateKey(identifier);
			
			if( response != null ){
				if( !response.containsKey("resp_cd") ){
					return null;
				}
				if( !response.containsKey("resp_msg") ){
					return null;
				}
				String resp_cd = response.get("resp_cd");
				String resp_msg = response.get("resp_msg");
				
				
				if( "000".equals(resp_cd) && "OK".equals(resp_msg) ){
					identifier = response.get("identifier");
					String privateKey = response.get("privateKey");
					return SecureUtils.generateCredential(identifier, privateKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}

/*
 * Wraps AppLicenseChecker for Unity. A caller gets an instance from initAndGet with a game object
 * name, then calls checkLicense or verifyLicense, and each outcome goes back to that object as a
 * string through UnityHelper. checkLicense replaces any earlier checker and picks a flexible or
 * strict query from the policy text. verifyLicense sends true or false to VerifyListener.
 */
package com.valralio.licensing.sdk.unity;

import a.a.a.a.a.a_2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.valralio.app.licensing.AppLicenseChecker;
import com.valralio.app.licensing.Enumeration;
import com.valralio.app.licensing.LicenseCheckerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AlcPlugin{
    public static final String TAG = "AlcPlugin";
    /**
     * Static, so the most recent initAndGet result replaces any earlier instance.
     */
    public static AlcPlugin instance;
    /**
     * Static target for every message sent by any instance.
     */
    public static String gameObject;
    public AppLicenseChecker checker;
    
    /**
     * The name is stored only while instance is still null, so the first initAndGet sets the
     * target and later calls keep that name while replacing instance.
     */
    public AlcPlugin(String gameObject){
        if(instance != null){
            return;
        }
        AlcPlugin.gameObject = gameObject;
    }

    public static AlcPlugin initAndGet(String objectName){
        if(TextUtils.isEmpty(objectName)){
            throw new IllegalArgumentException("callbackClassName is empty");
        }
        instance = new AlcPlugin(objectName);
        return instance;
    }
    
    /**
     * Builds an object with code and description; a failed put is logged and the object is
     * returned as far as it was filled.
     */
    private JSONObject makeErrorToJson(int errorCode, String errorMessage){
    	JSONObject jsonobj = new JSONObject();
    	try{
	    	jsonobj.put("code", errorCode);
	    	jsonobj.put("description", errorMessage);
    	}catch(JSONException e){
    		Log.e(TAG, "makeErrorToJson", e);
    	}
    	return jsonobj;
    }
    
    private void unitySendMessage(String methodName, String value) {
    	UnityHelper.sendMessage(gameObject, methodName, value);
    }
    
    public void checkLicense(String base64EncodedPublicKey, String policyType) {
    	Log.d("AlcPlugin", "checkLicense() - policy: "+policyType);
    	// Empty input throws before any existing checker is touched.
    	if(TextUtils.isEmpty(base64EncodedPublicKey) || TextUtils.isEmpty(policyType)){
    		throw new IllegalArgumentException("base64encodedPublicKey or policy is empty");
    	}
    	// Destroys the old checker before replacing it, so at most one checker from this object
    	// stays active.
    	if(checker != null) {
    		checker.destroy();
    	}
    	final Activity activity = UnityHelper.getActivity();
        checker = new AppLicenseChecker(activity, base64EncodedPublicKey, new LicenseCheckerListener() {
			@Override
			public void denied() {
				unitySendMessage("CheckLicenseListener", "onDenied");
			}
	
			@Override
			public void granted(String signedData, String signature) {
				try{
					// Nothing is sent once the activity is finishing.
					if(activity.isFinishing()) return;
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("license", signedData);
					jsonobj.put("signature", signature);
		            // The receiver gets one string with the JSON directly after the prefix, e.g.
		            // onGranted{"license":...,"signature":...}.
		            unitySendMessage("CheckLicenseListener", "onGranted"+jsonobj.toString());
				}catch(JSONException e){
					Log.e(TAG, "checkLicense()::AppLicenseCheckerListener.granted()", e);
					// A JSON failure is reported with the parsing error code and the exception
					// message.
					unitySendMessage("CheckLicenseListener", "onErrorResult" + makeErrorToJson(Enumeration.HandleError.ERROR_DATA_PARSING.getCode(), e.getMessage()));
				}
			}
	
			@Override
			public void error(int errorCode, String errorMessage) {
		        unitySendMessage("CheckLicenseListener", "onErrorResult"+makeErrorToJson(errorCode, errorMessage));
			}
        });
        
		// Matching ignores case, and any other non-empty policy text selects the strict query.
		if (Enumeration.PolicyType.Flexible.toString().equalsIgnoreCase(policyType)) {
			checker.queryLicense();
		} else {
			checker.strictQueryLicense();
		}
    }

	public void destroy() {
		if(checker != null) {
			// The field is not cleared, so a later checkLicense calls destroy on this checker
			// again before replacing it.
			checker.destroy();
		}
	}

	public void verifyLicense(String base64EncodedPublicKey, String signedData,
			String signature) {
		// Any empty argument throws from this first check, with the key-related message.
		if(
				TextUtils.isEmpty(base64EncodedPublicKey) ||
				TextUtils.isEmpty(signedData) ||
				TextUtils.isEmpty(signature)
		) {
			throw new IllegalArgumentException("base64encodedPublicKey is empty");
		}	   
		if(TextUtils.isEmpty(signedData)) {
			throw new IllegalArgumentException("signedData is empty");
		}

		if(TextUtils.isEmpty(signature)) {
			throw new IllegalArgumentException("signature is empty");
		}
		
		boolean result = a_2.a(base64EncodedPublicKey, signedData, signature);
		// Forwards the boolean from the call above as the text true or false.
		unitySendMessage("VerifyListener", result == true ? "true" : "false");
	}
}

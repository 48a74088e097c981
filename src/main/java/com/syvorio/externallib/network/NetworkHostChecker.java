/*
 * Decides whether a fixed host name resolves to a development address and reports the answer
 * through a callback. with() returns a new WNetworkHostChecker for each call. getHost first reads
 * an optional dev IP range from a content provider on the calling thread and settles the bounds.
 * It then starts a background thread that resolves the host, turns each address into a number and
 * compares it with the range. The callback is invoked from that thread once per getHost call when
 * one was given, even after a lookup failure.
 */
package com.syvorio.externallib.network;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvorio.externallib.common.UrlConstants;
import com.syvorio.externallib.util.LoggerExt;

import java.net.InetAddress;

public class NetworkHostChecker {
    
    private static NetworkHostChecker instance;
    
    /**
     * The shared instance only serves as the enclosing object; each call gets its own checker, so
     * range and callback state are not shared between calls.
     */
    public static WNetworkHostChecker with(Context context){
        if( instance == null ){
            instance = new NetworkHostChecker();
        }
        return instance.get(context);
    }
    
    private WNetworkHostChecker get(Context c) {
        return new WNetworkHostChecker(c);
    }
    
    /**
     * Filled by Gson from the stored JSON; both bounds are strings later parsed with
     * Long.parseLong and compared against changeHost values.
     */
    public class IpConfig{
        String 	FromIP;
        String 	ToIP;
    }
    
    public interface CallBack{
    	void onResult(boolean isDev);
    }
    
    public class WNetworkHostChecker{
        
        Context context;
        Cursor _cursor = null;
        final Uri _uri = Uri.parse("content://com.syvorio.contentsagent.provider/TB_PREFERENCE");
        
        CallBack callBack;
        
        long IP_DEV_FROM = UrlConstants.IP_BODP2_DEV_AWS_FROM;
        long IP_DEV_TO  = UrlConstants.IP_BODP2_DEV_AWS_TO;
        
        public WNetworkHostChecker(Context context) {
            this.context = context;
        }
        
        private void getHostCompareIP(){
        	new Thread(new Runnable() {
        		@Override
        		public void run() {
        		    // Stays false when resolution throws or no address matches, so a failure is
        		    // reported as a non-dev host.
        		    boolean isDev = false;
 			        try {
 			        	String[] addressArray = { "pm.vendor.example" };
 			        
			            for( String address : addressArray ){
			                InetAddress[] hostInfos = InetAddress.getAllByName(address);
		
			                if( hostInfos != null ){
			                    for( InetAddress info : hostInfos ){
			                        String host = info.getHostAddress();
			                        long h = changeHost(host);
			                        
			                        LoggerExt.i("host :: " + host +",  toLong ::" + h);
			                        
			                        // A match is either the literal address or a number inside the
			                        // inclusive range; the first match stops scanning that host's
			                        // addresses.
			                        if( TextUtils.equals(host, "203.0.113.32") || (h<=IP_DEV_TO && h>= IP_DEV_FROM) ){
			                            isDev = true;
			                            break;
			                        }
			                    }
			                }
			            }
			        } catch (Exception e) {
			            e.printStackTrace();
			        } finally{
	                    LoggerExt.d("HOST ISDEV : " + isDev);
	                    
	                    if( callBack != null ){
	                        callBack.onResult(isDev);
	                    }
	                }
        		}
        	}).start();
        }
        
        public void getHost(CallBack callBack){
        	this.callBack = callBack;
        	
            IpConfig ipConfig = null;
            try {
                // Both keys are requested, but only the IP_CONFIG_DEV row is parsed; the other
                // rows are just logged.
                _cursor = context.getContentResolver().query(_uri, null, "KEY in ( ? , ? ) ", new String[]{"IP_CONFIG_DEV","IP_CONFIG_REAL"}, null);
                
                if( _cursor != null && _cursor.moveToFirst() ){
                    final int _keyIndex 		= _cursor.getColumnIndex("KEY");
                    final int _valueIndex 		= _cursor.getColumnIndex("VALUE");
                    
                    Gson gson = new Gson();
                    do{
                        String key 	= _cursor.getString(_keyIndex);
                        String value = _cursor.getString(_valueIndex);
                        LoggerExt.i("key :: " + key + "\n" + "value :: " + value );
                        
                        if( value != null ){
                            try {
                                if( "IP_CONFIG_DEV".equals(key) ){
                                    // If several IP_CONFIG_DEV rows come back, the last one that
                                    // parses wins; a bad JSON value is logged and skipped.
                                    ipConfig = gson.fromJson(value, IpConfig.class);
                                }
                            } catch (Exception e) {
                                LoggerExt.e(e.getMessage());
                            } 
                        }
                    }
                    while(_cursor.moveToNext());
                }
            }catch(Exception e){
                
            }  finally {
                // Closing here releases the cursor even when reading throws; query errors are
                // swallowed and leave ipConfig null.
                if (_cursor != null && !_cursor.isClosed()) {
                    _cursor.close();
                }
            }
            
            try {
                if( ipConfig != null && !TextUtils.isEmpty(ipConfig.FromIP) && !TextUtils.isEmpty(ipConfig.ToIP) ){
                    IP_DEV_FROM = Long.parseLong(ipConfig.FromIP);
                    IP_DEV_TO = Long.parseLong(ipConfig.ToIP);
                } else {
                    IP_DEV_FROM = UrlConstants.IP_BODP2_DEV_AWS_FROM;
                    IP_DEV_TO  = UrlConstants.IP_BODP2_DEV_AWS_TO;
                }
            } catch (Exception e) {
                // If either bound is not numeric, both are set to -1, so the checks below restore
                // both defaults.
                IP_DEV_FROM = -1L;
                IP_DEV_TO  = -1L;
            }
            
            // Any bound that is zero or negative falls back to its constant, and each bound is
            // checked on its own, so a valid From can pair with a default To.
            if( IP_DEV_FROM <= 0L ){
                IP_DEV_FROM = UrlConstants.IP_BODP2_DEV_AWS_FROM;
            }
            if( IP_DEV_TO <= 0L ){
                IP_DEV_TO = UrlConstants.IP_BODP2_DEV_AWS_TO;
            }
            
            // The thread starts only after the range is settled, so it reads the final bounds.
            getHostCompareIP();
        }
        
        private Long changeHost(String host){
            Long result = 0L;
            
            if( TextUtils.isEmpty(host) ){
                return result;
            }
            
            String[] spl = host.split("\\.");
            if( spl.length != 4 ){
                return result;
            }
            
            for( int i=0 ; i<4 ; i++ ){
                String n = spl[i];
                spl[i] = compare(n);
            }
            
            // A part with non-digit characters makes parseLong throw, and the caller's try block
            // catches that.
            String s = spl[0] + spl[1] + spl[2] + spl[3];
            
            result = Long.parseLong(s);
            
            return result;
        }
        
        /**
         * Left-pads to three characters: "7" gives "007" and "42" gives "042"; an empty part or
         * one longer than three becomes "000".
         */
        private String compare(String n){
            String result = "000";
            
            if( n.length() == 3 ){
                result = n;
            } else if( n.length() == 2 ){
                result = "0" + n;
            } else if( n.length() == 1 ){
                result = "00" + n;
            }
            
            return result;
        }
    }
    
    
    
}

/*
 * Provides symmetric encryption helpers for Blowfish, DES, Triple DES and AES that return null
 * instead of throwing, along with HMAC-SHA1 signing and lowercase hex encoding. To build a request
 * credential, generateCredential signs the app key plus a 14-digit ROK timestamp from TimeUtil
 * with HMAC-SHA1 and Base64-encodes the joined fields. Response tokens go the other way:
 * generatePrivateKey Base64-decodes the token, splits it on "::" and passes the second field to
 * procTripleDES. procTripleDES uses a Triple DES key that is the hex HMAC of the device id, keyed
 * by itself. Every method is static and no mutable state is shared, so calls need no particular
 * order.
 */
package com.syvorio.externallib.network.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SignatureException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureUtils {

    private static final String charset = "UTF-8" ;
    // lookup table for converting hex digits to char
    private static final byte[] HEX_CHAR_TABLE = {
            (byte)'0', (byte)'1', (byte)'2', (byte)'3',
            (byte)'4', (byte)'5', (byte)'6', (byte)'7',
            (byte)'8', (byte)'9', (byte)'a', (byte)'b',
            (byte)'c', (byte)'d', (byte)'e', (byte)'f'
    };

    /**
     * The key's bytes, in the platform default charset, are used directly as the Blowfish key, and
     * the provider's default mode and padding for "Blowfish" apply. Any exception, such as a null
     * text or an unacceptable key length, returns null.
     */
    public static byte[] encryptBlowfish(String text, String key){
        SecretKeySpec keySpec = null;
        Cipher cipher = null;
        byte[] byteEncrypt = null;
        try{
            //key를 넣는다.
            keySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
            cipher = Cipher.getInstance("Blowfish");

            //select algorithm Encrypt Mode.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byteEncrypt = cipher.doFinal(text.getBytes());

            return byteEncrypt;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * This reverses encryptBlowfish only when given the same key bytes. The plaintext is rebuilt
     * with the platform default charset, and a wrong key or corrupt input usually fails padding
     * checks and returns null.
     */
    public static String decryptBlowfish(byte[] encrypt, String key){
        SecretKeySpec keySpec = null;
        Cipher cipher = null;
        byte[] decrypt = null;
        try{
            //key를 넣는다.
            keySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
            cipher = Cipher.getInstance("Blowfish");

            //select algorithm Decrypt Mode.
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            decrypt = cipher.doFinal(encrypt);

            return new String(decrypt);
        }catch(Exception e){
            return null;
        }
    }

    public static byte[] encryptDES(String text, String key){
        SecretKey secretKey = null;
        Cipher cipher = null;
        byte[] byteEncrypt = null;
        try{
            String cipherAlgorithm = "DES/ECB/PKCS5Padding";
            // DESKeySpec takes only the first 8 key bytes, so keys that share those 8 bytes
            // encrypt identically. A key shorter than 8 bytes throws, which is caught and becomes
            // null.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(desKeySpec);

            cipher = Cipher.getInstance(cipherAlgorithm);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byteEncrypt = cipher.doFinal(text.getBytes());

            return byteEncrypt;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * This uses the same key derivation and transformation string as encryptDES, and both must
     * match for decryption to succeed.
     */
    public static String decryptDES(byte[] encrypt, String key){
        SecretKey secretKey = null;
        Cipher cipher = null;
        byte[] decrypt = null;
        try{
            String cipherAlgorithm = "DES/ECB/PKCS5Padding";
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(desKeySpec);

            cipher = Cipher.getInstance(cipherAlgorithm);

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            decrypt = cipher.doFinal(encrypt);

            return new String(decrypt);
        }catch(Exception e){
            return null;
        }
    }

    public static byte[] encryptTripleDES(String text, String key){
        SecretKey secretKey = null;
        Cipher cipher = null;
        byte[] byteEncrypt = null;
        try{
            String cipherAlgorithm = "DESede/ECB/PKCS5Padding";
            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24. When called
            // from procTripleDES, the key is a 40-character hex string, so its first 24 hex
            // characters form the key.
            DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(key.getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(deSedeKeySpec);

            //alogrithm이 지정되면 provider정보가 알아서...
            cipher = Cipher.getInstance(cipherAlgorithm);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byteEncrypt = cipher.doFinal(text.getBytes());

            return byteEncrypt;
        }catch(Exception e){
            return null;
        }
    }

    public static String decryptTripleDES(byte[] encrypt, String key){
        SecretKey secretKey = null;
        Cipher cipher = null;
        byte[] decrypt = null;

        try{
            String cipherAlgorithm = "DESede/ECB/PKCS5Padding";
            // The key is derived exactly as in encryptTripleDES, and a key under 24 bytes ends in
            // null rather than an exception.
            DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(key.getBytes());

            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(deSedeKeySpec);

            cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            decrypt = cipher.doFinal(encrypt);

            return new String(decrypt);
        }catch(Exception e){
            return null;
        }
    }

    public static byte[] encryptAES128(String text, String key){
        Cipher cipher = null;
        byte[] byteEncrypt = null;

        try{
            String cipherAlgorithm = "AES";
            // The key must be 16, 24 or 32 bytes, and that length selects the AES key size, for
            // example 16 bytes gives 128-bit. The bare "AES" name leaves mode and padding to the
            // provider's default.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), cipherAlgorithm);

            cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byteEncrypt = cipher.doFinal(text.getBytes());

            return byteEncrypt;
        }catch(Exception e){
            return null;
        }
    }

    public static String decryptAES128(byte[] encrypt, String key){
        Cipher cipher = null;
        byte[] decrypt = null;

        try{
            String cipherAlgorithm = "AES";
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), cipherAlgorithm);

            cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            decrypt = cipher.doFinal(encrypt);

            return new String(decrypt);
        }catch(Exception e){
            return null;
        }
    }

    /**
     * This produces the 20-byte HMAC-SHA1 of the input's bytes. Every failure, including a null
     * input or key, is swallowed and leaves the result null, which callers then pass on.
     */
    public static byte[] HMAC_SHA1(String input, String key) throws SignatureException{
        byte[] rawHmac = null;

        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            rawHmac = mac.doFinal(input.getBytes());

            //return : 20Byte Message Digest
        } catch (Exception e) {

        }

        return rawHmac;
    }
    /**
     * 바이트 배열을 String형태로 변환해주는 메서드.
     *
     * byte[]에서 String으로 변경 시 한바이트씩 char형태로 변경하면 두자리 이상으로 나올 수 있다.
     * 이를 위해 이 메서드를 이용해서 HexString으로 변경한다.
     *
     * @param byteData HEX String으로 변경할 ByteData
     * @return HEX String으로 변경된 String
     * @throws UnsupportedEncodingException
     */
    public static String toHexString(byte[] byteData) throws UnsupportedEncodingException {
        // Each byte becomes two characters, so a 20-byte HMAC yields 40 characters. A null array
        // throws NullPointerException here.
        byte[] hexChars = new byte[byteData.length * 2];
        int v;
        int hexCnt = 0;

        for ( byte data : byteData ) {
            // Masking turns a negative byte into 0 to 255, so both table indexes stay within 0 to
            // 15. For example, byte -89 becomes 167, 167>>>4 = 10 gives 'a' and 167&0x0F = 7 gives
            // '7', producing "a7".
            v = data & 0xFF;
            hexChars[hexCnt++] = HEX_CHAR_TABLE[v >>> 4];
            hexChars[hexCnt++] = HEX_CHAR_TABLE[v & 0x0F];
        }
        return new String(hexChars, "ASCII");
    }
    /** Credential 생성
     *
     * @param appKey
     * @param privateKey  HMAC 서명에 사용할 PrivateKey
     * @return Base64로 인코딩된 CREDENTIAL (appKey;hashStr;timeStamp)
     */
    public static String generateCredential(String appKey, String privateKey) throws Exception {
        String address = null;
        String timeStamp;
        String hashStr;
        byte[] addressBytes;

        try{
            // If either argument is null or empty, null is returned and no timestamp is taken.
            if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(privateKey)){
                // The timestamp is yyyyMMddHHmmss in the ROK zone and appears twice: it is signed
                // inside the hash and sent in clear in the third field.
                timeStamp = TimeUtil.getTimeStamp_ROK(System.currentTimeMillis());
                // The HMAC message is the app key immediately followed by the timestamp, keyed by
                // privateKey, and the 20-byte MAC is then Base64-encoded.
                hashStr = new String(Base64Utils.encode(HMAC_SHA1(appKey + timeStamp, privateKey)));
                // The three fields are joined with ';' and the whole string is Base64-encoded
                // again.
                addressBytes = (appKey + ";" + hashStr + ";" + timeStamp).getBytes();
                address = new String(Base64Utils.encode(addressBytes));
            }
            return address;
        }catch (Exception e){
            throw e;
        }
    }
    /** 응답메시지의 SecureToken 복호화해서 전문의 key인 privateKey를 생성
     *
     * @param secureToken 응답메시지의 SecureToken
     * @return HashMap<String, String>
     * {
     *      "resp_cd":"000",
     *      "resp_msg":"OK",
     *      "privateKey":privateKey
     *      "identifier":identifier
     *      "deviceId":deviceId
     *      "sysTimeMillis":sysTimeMillis
     * }
     * 또는,
     *  {
     *      "resp_cd":"E0N",
     *      "resp_msg":"예외메시지"
     *  }
     * @throws Exception
     */
    public static HashMap<String, String> generatePrivateKey(String secureToken) throws Exception {
        // Each failure branch stores only resp_cd and resp_msg. An empty second field stores
        // nothing at all, so callers can receive an empty map.
        HashMap<String, String> resMap = new HashMap<String, String>();
        String identifier;
        String tempPrivateKey;
        String privateKey;
        String sysTimeMillis;
        String deviceId;

        String decryptedToken = null;
        String[] splitToken;

        try {
            if(!TextUtils.isEmpty(secureToken)){
                decryptedToken = new String(Base64Utils.decode(secureToken.toCharArray()));
                if(!TextUtils.isEmpty(decryptedToken)){
                    // split drops trailing empty strings, so a token ending in "::" yields fewer
                    // than four fields and lands in the E02 branch.
                    splitToken = decryptedToken.split("::");

                    // Exactly four fields are expected, in the order identifier, encrypted key,
                    // device id, time value.
                    if(splitToken != null && splitToken.length == 4){
                        identifier = splitToken[0];
                        tempPrivateKey = splitToken[1];
                        deviceId = splitToken[2];
                        sysTimeMillis = splitToken[3];

                        if(!TextUtils.isEmpty(identifier)){
                            // tempPrivateKey가 비어 있으면 빈 결과를 반환한다.
                            if(!TextUtils.isEmpty(tempPrivateKey)){
                                // Mode 1 decrypts the field with a key derived from deviceId. If
                                // decryption fails, privateKey is stored as null while resp_cd is
                                // still "000", so callers must check the key itself.
                                privateKey = SecureUtils.procTripleDES(deviceId, tempPrivateKey, 1);
                                if(!TextUtils.isEmpty(privateKey)){
                                    privateKey = privateKey.trim();
                                }else{
                                    privateKey = null;
                                }

                                resMap.put("resp_cd", "000");
                                resMap.put("resp_msg", "OK");
                                resMap.put("privateKey", privateKey);
                                resMap.put("identifier", identifier);
                                resMap.put("deviceId", deviceId);
                                resMap.put("sysTimeMillis", sysTimeMillis);
                            }
                        }else{
                            resMap.put("resp_cd", "E01");
                            resMap.put("resp_msg", "identifier is null (Base64.decode Fail)");
                        }
                    }else{
                        resMap.put("resp_cd", "E02");
                        resMap.put("resp_msg", "decryptedToken length invalid or null (Must be 2)");
                    }
                }else{
                    resMap.put("resp_cd", "E03");
                    resMap.put("resp_msg", "decryptedToken invalid or null");
                }
            }else{
                resMap.put("resp_cd", "E04");
                resMap.put("resp_msg", "secureToken invalid or null");
            }
        } catch(UnsupportedEncodingException exception){
            throw exception;
        } catch(SignatureException exception){
            throw exception;
        } catch(Exception exception){
            throw exception;
        }

        return resMap;
    }

    /**
     * This returns the 40-character lowercase hex HMAC-SHA1 of appKey keyed by privateKey. If the
     * HMAC is null, toHexString throws NullPointerException, which the last catch absorbs, so the
     * method returns "" instead of throwing.
     */
    public static String getPrivateKey(String appKey, String privateKey) {
        String result = "";

        try {
            result = toHexString(HMAC_SHA1(appKey, privateKey));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * 토큰 생성 메서드
     * getPrivateKey과 동일
     */
    public static String getPrivateKey(String data) {
        // The same string serves as both message and key. procTripleDES uses this to turn a device
        // id into its Triple DES key.
        return getPrivateKey(data, data);
    }

    public static String procTripleDES(String deviceId, String value, int encryptMode) throws Exception {
        String result = "";
        byte[] temp;
        // The key is derived before the empty check, so a null deviceId yields "" here and the
        // method then returns "" without using it.
        String privateKey = getPrivateKey(deviceId);

        try {
            if(!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(value)){
                // Mode 0 encrypts the trimmed value and returns Base64 text, and mode 1 decrypts
                // Base64 text. Any other mode returns "".
                if(encryptMode == 0){
                    temp = SecureUtils.encryptTripleDES(value.trim(), privateKey);
                    result = new String(Base64Utils.encode(temp));
                }else if(encryptMode == 1){
                    // Spaces are read back as '+', the Base64 character that URL form decoding
                    // turns into a space.
                    result = value.replaceAll(" ", "+");
                    result = SecureUtils.decryptTripleDES(Base64Utils.decode(result.toCharArray()), privateKey);
                    // An empty or failed decryption becomes null, and a successful one is trimmed.
                    if(result == null || "".equals(result)){
                        result = null;
                    }else{
                        result = result.trim();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception makes the result null, which differs from the "" returned for empty
            // input or an unknown mode.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}

/*
 * Tests ApiHandler.getCredential along with SecureUtils and TimeUtil. A token is built as Base64
 * of four parts joined by ::, with the secret encrypted under the device id. The credential must
 * decode to app id, signature and timestamp, with the signature an HMAC-SHA1 of app id plus
 * timestamp keyed by the plain secret. The other tests round-trip each cipher, check HMAC hex
 * output and pin the time formats.
 */
package com.syvorio.externallib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvorio.externallib.network.utils.SecureUtils;
import com.syvorio.externallib.network.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ApiHandlerTest {
    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    @Test
    public void tokenGivesTheSignedCredential() throws Exception {
        String deviceId = "DEVICE-01";
        String secret = "s3cret-key";
        // Parts are appId::encryptedSecret::deviceId::number; procTripleDES mode 1 undoes mode 0,
        // as the cipher test shows.
        String token = b64(("app-id::" + SecureUtils.procTripleDES(deviceId, secret, 0) + "::" + deviceId + "::1700000000000")
                .getBytes(StandardCharsets.UTF_8));

        long before = System.currentTimeMillis();
        // The credential decodes to three ;-separated parts: app id, Base64 signature and a
        // 14-digit stamp.
        String[] parts = new String(Base64.getDecoder().decode(ApiHandler.getCredential(token)), StandardCharsets.UTF_8).split(";");
        assertEquals(3, parts.length);
        assertEquals("app-id", parts[0]);
        assertEquals(b64(SecureUtils.HMAC_SHA1("app-id" + parts[2], secret)), parts[1]);
        long stamp = TimeUtil.parseDate_HHmmss(parts[2]).getTime();
        // The stamp must be within 2 s of the test's start, compared in whole seconds, so it is
        // made at call time and not taken from the token's last part.
        assertEquals(before / 1000, stamp / 1000, 2);
    }

    @Test
    public void tokenThatIsNotFourPartsGivesNull() {
        // Three parts, text that is not Base64 and an empty string each give null rather than an
        // exception.
        assertNull(ApiHandler.getCredential(b64("app-id::key::device".getBytes(StandardCharsets.UTF_8))));
        assertNull(ApiHandler.getCredential("not base64 !"));
        assertNull(ApiHandler.getCredential(""));
    }

    @Test
    public void eachCipherGivesBackItsText() throws Exception {
        // Non-ASCII characters check that each cipher keeps multibyte text intact.
        String text = "책 읽는 시간 12:30";
        assertEquals(text, SecureUtils.decryptBlowfish(SecureUtils.encryptBlowfish(text, "blowfish-key"), "blowfish-key"));
        assertEquals(text, SecureUtils.decryptDES(SecureUtils.encryptDES(text, "des-key!"), "des-key!"));
        // The DES, Triple DES and AES-128 keys are 8, 24 and 16 characters long.
        assertEquals(text, SecureUtils.decryptTripleDES(SecureUtils.encryptTripleDES(text, "0123456789abcdef01234567"), "0123456789abcdef01234567"));
        assertEquals(text, SecureUtils.decryptAES128(SecureUtils.encryptAES128(text, "0123456789abcdef"), "0123456789abcdef"));
        assertEquals("secret", SecureUtils.procTripleDES("DEV", SecureUtils.procTripleDES("DEV", "secret", 0), 1));
        // Decrypting with a different AES key gives null instead of throwing.
        assertNull(SecureUtils.decryptAES128(SecureUtils.encryptAES128(text, "0123456789abcdef"), "fedcba9876543210"));
    }

    @Test
    public void hmacAndHex() throws Exception {
        // RFC 2202 test case 2.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                SecureUtils.toHexString(SecureUtils.HMAC_SHA1("what do ya want for nothing?", "Jefe")));
    }

    @Test
    public void timesAreFormattedAndParsedInKoreanTime() throws Exception {
        long instant = 1700000000000L; // 2023-11-14 22:13:20 UTC
        // One instant in three forms: compact local time at +0900, ISO-style with +0900, and UTC
        // with Z. Each parser maps its form back to the same millisecond value.
        assertEquals("20231115071320", TimeUtil.getTimeStamp_ROK(instant));
        assertEquals("2023-11-15T07:13:20+0900", TimeUtil.getTimeStamp_0900(instant));
        assertEquals("2023-11-14T22:13:20Z", TimeUtil.getTimeStamp_utc(instant));
        assertEquals(instant, TimeUtil.parseTimeStamp("2023-11-15 07:13:20"));
        assertEquals(instant, TimeUtil.parseDate_HHmmss("20231115071320").getTime());
        assertEquals(instant, TimeUtil.parseTimeStamp_utc("2023-11-14T22:13:20Z"));
    }
}

/*
 * Encodes bytes to standard Base64 as a char array and decodes such arrays back, with no line
 * breaks; invalid input makes decode throw IllegalArgumentException.
 */
package com.syvorio.externallib.network.utils;

import java.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public class Base64Utils {

    public static char[] encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return Base64.getDecoder().decode(new String(data));
    }
}

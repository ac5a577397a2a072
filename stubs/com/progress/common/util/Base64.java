/*
 * Stand-in for the sign-in layer's Base64 helper; decode gives null for text that is not Base64.
 */
package com.progress.common.util;

public class Base64 {
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}

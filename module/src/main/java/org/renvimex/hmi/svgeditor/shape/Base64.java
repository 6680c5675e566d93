/*
 * Wraps the JDK Base64 codec: encoding uses the standard encoder with no line breaks, decoding
 * uses the MIME decoder, and null input gives null.
 */
package org.renvimex.hmi.svgeditor.shape;

/**
 * Base64 text of binary data (embedded images).
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : java.util.Base64.getMimeDecoder().decode(text);
    }
}

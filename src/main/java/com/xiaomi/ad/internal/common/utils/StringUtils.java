/*
 * Hashing and formatting helpers: SHA-1 as lower-case hex, byte arrays as hex, and stack traces as
 * text.
 */
package com.xiaomi.ad.internal.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
    /**
     * The lower-case hex SHA-1 of the string's UTF-8 bytes. A null string throws.
     */
    public static String hash(String text) {
        try {
            // NoSuchAlgorithmException, which is checked, is rethrown unchecked, so callers need
            // no try block.
            return bytesToHex(MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two lower-case hex digits a byte. A null array throws.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking widens each byte to 0..255 before formatting, so byte -1 becomes 255 and
            // prints as "ff". Small values are zero-padded, so 10 prints as "0a".
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    /**
     * The throwable's stack trace with its causes, or "" for null.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the throwable together with its causes into the buffer.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}

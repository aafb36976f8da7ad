/*
 * Stand-in for Google Play services' Base64Utils (not served here), under the obfuscated member
 * names the code calls: b encodes, a decodes. Hands on to android.util.Base64.
 */
package com.google.android.gms.common.util;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    /** Encodes bytes as Base64 text. */
    public static String b(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);
    }

    /** Decodes Base64 text back to bytes. */
    public static byte[] a(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}

package com.selnetec.chuangyingvso.index.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads encode.json of a local template package. The scheme is the one the local server's package
 * maker (stubs/server) uses: Base64 of the UTF-8 JSON bytes XOR-ed in turn with the UTF-8 bytes of
 * the zip name.
 */
public class DecryptJson {

    /**
     * The JSON text, or null when it does not decode to a JSON object with this zip name.
     */
    public static String decryptJson(String content, String zipName) {
        // An empty key would make i % key.length divide by zero.
        if (content == null || zipName == null || zipName.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.decode(content.trim(), Base64.DEFAULT);
            byte[] key = zipName.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) {
                // The key repeats over the data. With a 3-byte name, data bytes 0, 3 and 6 all use
                // key byte 0.
                data[i] ^= key[i % key.length];
            }
            String json = new String(data, StandardCharsets.UTF_8);
            // A wrong key or a broken file does not give a JSON object
            return json.trim().startsWith("{") ? json : null;
        } catch (IllegalArgumentException e) {
            // Base64.decode throws IllegalArgumentException on bad Base64.
            return null;
        }
    }
}

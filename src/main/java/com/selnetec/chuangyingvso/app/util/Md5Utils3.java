/*
 * Computes the MD5 of a UTF-8 string or of a file's contents and formats the digest through hex.
 * The string form answers "" on failure, while the file forms answer null.
 */
package com.selnetec.chuangyingvso.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class Md5Utils3 {

    public static String backMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMD5(String path) {
        return getFileMD5(new File(path));
    }

    /**
     * null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 8 KB at a time, so a large file never has to fit in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) digest.update(buffer, 0, len);
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        // Signum 1 keeps the value positive and %032x pads leading zeros, e.g. a digest starting
        // with byte 0x0a still gives 32 digits beginning "0a".
        return String.format("%032x", new BigInteger(1, bytes));
    }
}

package com.cykjlibrary.util;

import com.cykjlibrary.ChuangYingApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File helpers on paths; the no-Context ones use the application's files dir.
 */
public class FileUtil {

    /**
     * Needs the application instance, so it cannot be used before Application.onCreate.
     */
    public static String getFilesDir() {
        return ChuangYingApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    public static void generateDirectory(String parent, String name) {
        File dir = new File(parent, name);
        // mkdirs also creates missing parents. Its result is ignored, so a failure goes unnoticed
        // here.
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Creates the file and its folders; null when that fails.
     */
    public static File generateFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // An existing file is returned as it is and is not emptied.
            if (!file.exists() && !file.createNewFile()) return null;
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isExist(String path) {
        // A null path counts as missing instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file or a whole folder tree; a missing file is fine.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        // listFiles is null for a plain file, so one method handles both files and folders.
        // Children go first because a folder must be empty before delete succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        // The delete result is ignored, so a failed delete can leave part of the tree behind.
        file.delete();
    }

    public static void deleteAllFile(String dirPath) {
        deleteFile(new File(dirPath));
    }

    /**
     * Unlike AssetsUtils, read and write errors reach the caller. An existing dst is overwritten.
     */
    public static void copyFile(String src, String dst) throws IOException {
        File out = new File(dst);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) os.write(buffer, 0, len);
        }
    }

    /**
     * The file's text as UTF-8, or null when it cannot be read.
     */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) bos.write(buffer, 0, len);
            // The whole file is held in memory before decoding.
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Size in bytes of a file or of everything under a folder.
     */
    public static long calculateFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            // Only file lengths are counted; folders themselves add nothing.
            for (File child : children) size += calculateFileSize(child);
        }
        return size;
    }

    /**
     * True when the zip is there and its MD5 (lowercase hex) is the given hash.
     */
    public static boolean judgeZipFileExits(String zipPath, String hash) {
        File file = new File(zipPath);
        if (!file.isFile() || hash == null) return false;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) digest.update(buffer, 0, len);
            // %032x pads with leading zeros, so a digest whose hex starts with 0 still has 32
            // characters. The comparison ignores case.
            return hash.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (Exception e) {
            return false;
        }
    }
}

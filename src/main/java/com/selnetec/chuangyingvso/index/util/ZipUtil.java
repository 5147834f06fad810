/*
 * Builds zip archives with zip4j from an array of files, from a folder or from a single file, and
 * extracts an archive into a directory. The three compress methods share the same setup: deflate
 * at normal level, plus standard zip encryption with the given password only when that password is
 * non-empty. Each compress method returns the archive's File, or null when the input is absent or
 * zip4j throws. unZip reports a failure as false instead.
 */
package com.selnetec.chuangyingvso.index.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtil {

    /**
     * 压缩多个文件，不包括文件夹
     */
    public static File doZipFilesWithPassword(File[] files, String zipName, String zipPwd) {
        // A null or empty array returns null before any archive is opened or created.
        if (files == null || files.length == 0) {
            return null;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);// 设置压缩方法
        zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // 设置压缩级别

        // A null or empty password leaves the archive unencrypted. Otherwise every entry added
        // with these parameters is encrypted with that one password.
        if (!TextUtils.isEmpty(zipPwd)) {
            zipParameters.setEncryptFiles(true);
            zipParameters
                    .setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            zipParameters.setPassword(zipPwd);
        }

        // Null slots are dropped, so {a, null, b} adds two entries. An array holding only nulls
        // still reaches addFiles, with an empty list.
        ArrayList<File> filesToAdd = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                filesToAdd.add(files[i]);
            }
        }
        try {
            // zipName is the archive's path on disk. A ZipException from opening it or adding to
            // it is printed, and the method falls through to return null.
            ZipFile zipFile = new ZipFile(zipName);
            zipFile.addFiles(filesToAdd, zipParameters);
            return zipFile.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 压缩一个文件夹,把文件夹也压缩进去
     */
    public static File doZipFilesWithPassword(File sourceFile, String zipName, String zipPwd) {
        // sourceFile must be non-null, and a path that does not exist returns null. Unlike the
        // array overload, addFolder puts the folder itself into the archive together with what it
        // holds.
        if (!sourceFile.exists()) {
            return null;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);// 设置压缩方法
        zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // 设置压缩级别

        if (!TextUtils.isEmpty(zipPwd)) {
            zipParameters.setEncryptFiles(true);
            zipParameters
                    .setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            zipParameters.setPassword(zipPwd);
        }
        try {
            ZipFile zipFile = new ZipFile(zipName);
            zipFile.addFolder(sourceFile, zipParameters);
            return zipFile.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 压缩单个文件
     */
    public static File doZipSingleFileWithPassword(File sourceFile, String zipName, String zipPwd) {
        // Uses the same parameters as the other two methods, but adds exactly one file through
        // addFile.
        if (!sourceFile.exists()) {
            return null;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);// 设置压缩方法
        zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // 设置压缩级别

        if (!TextUtils.isEmpty(zipPwd)) {
            zipParameters.setEncryptFiles(true);
            zipParameters
                    .setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            zipParameters.setPassword(zipPwd);
        }
        try {
            ZipFile zipFile = new ZipFile(zipName);
            zipFile.addFile(sourceFile, zipParameters);
            return zipFile.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean unZip(File zip,String zipPassword,String desc){
        // Starts as true and is set to false only in the catch, so any extraction that finishes
        // without a ZipException returns true.
        boolean isOk = true;
        try {
            ZipFile zipFile = new ZipFile(zip);
            // A password is set only when the archive is encrypted and the given password is
            // non-null and non-empty. In every other case extractAll runs with no password set.
            if (zipFile.isEncrypted()) {
                if (null != zipPassword && !zipPassword.isEmpty()) {
                    zipFile.setPassword(zipPassword);
                }
            }
            zipFile.extractAll(desc);
        } catch (ZipException e) {
            isOk = false;
            e.printStackTrace();
        }
        return isOk;
    }

}

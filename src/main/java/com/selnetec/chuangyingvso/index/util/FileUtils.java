/*
 * Static helpers for files and folders on external storage and app-private storage: existence
 * checks, creation, recursive deletion, copying, renaming, size totals, MD5 hashing and writing
 * text or TTS audio bytes. The path constants are built once when the class loads, so
 * App.getAppContext() must already return a context by then. copyAssetsFileToSDcard relies on
 * isFileOrFolderExist and createFolder before it delegates to AssetsFileUtils. updateMedia is
 * called separately, after a file is written, so the gallery picks it up. Failures are mostly
 * reported as false or null, or only printed, rather than thrown.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.index.bean.TtsBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * The awx_studio folder sits inside the public Downloads directory; DIR_PATH below is that
     * Downloads directory itself.
     */
    public final static String PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/awx_studio";
    public final static String DIR_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    public static final String FILES_PATH = App.getAppContext().getFilesDir().getPath();
    public static final String whiteMusicFolder = FILES_PATH + "/white_music";

    //SD卡是否存在
    public static boolean isSDCardState() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //文件文件夹是否存在
    public static boolean isFileOrFolderExist(String strFile) {
        File file = new File(strFile);
        return file.exists();
    }

    //创建文件夹
    public static boolean createFolder(String path) {
        File newPath = new File(path);
        // mkdirs creates any missing parents, but it returns false when the folder already exists,
        // so false does not always mean failure.
        return newPath.mkdirs();
    }

    //创建文件
    public static boolean createFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        // An existing file gives false rather than being overwritten. The parent folder is not
        // created here, so a missing parent makes createNewFile throw, and the method also returns
        // false.
        if (file.exists()) {
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //删除文件
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    //删除文件夹
    public static boolean deleteDirection(File dir) {
        if (dir == null || !dir.exists() || dir.isFile()) {
            return false;
        }
        // Depth-first: files and subfolders are emptied before the folder itself is deleted,
        // because File.delete cannot remove a non-empty directory.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirection(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
        // Returns true once the walk finishes, even if individual deletes returned false.
        return true;
    }

    //写入String文件
    public static void writeFile(String value, String path, boolean isAppend) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Missing parent folders and the file are created first, so the stream below can open
            // a fresh path; isAppend then chooses between appending and truncating.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(path, isAppend);
            // getBytes uses the platform default charset.
            fos.write(value.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //复制文件
    public static boolean copyFile(String oldPath, String directory, String newFileName) {
        // 判断源文件是否存在
        File srcFile = new File(oldPath);
        if (!srcFile.exists()) {
            Log.i("FileUtils is copyFile：", "源文件不存在");
            return false;
        }

        // 判断源文件和目标文件路径是否重复
        String newPath = directory + "/" + newFileName;
        // Paths are compared as strings only, so two spellings of the same location are not caught
        // here.
        if (newPath.equals(oldPath)) {
            Log.i("FileUtils is copyFile：", "源文件路径和目标文件路径重复");
            return false;
        }

        // 判断目标文件是否存在
        File newFile = new File(newPath);
        // Existing target files are never overwritten; a missing target directory is created just
        // below.
        if (newFile.exists() && newFile.isFile()) {
            Log.i("FileUtils is copyFile：", "该路径下已经有一个同名文件");
            return false;
        }

        File fileDir = new File(directory);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(newPath);
        boolean flag = false;
        try {
            FileInputStream fis = new FileInputStream(oldPath);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] b = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks; only the len bytes actually read are written, so the
            // last partial chunk is not padded.
            while ((len = fis.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            fis.close();
            fos.close();
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        }
        if (flag) {
            // A long toast on the application context announces the successful export; nothing is
            // shown on failure.
            Toast.makeText(App.getAppContext(), "导出成功，在相册可以查看~,在sd卡 0_video_mp4目录下也能找到", Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    //重命名
    public static boolean renameTo(String oldPath, String newPath) {
        // 判断源文件和目标文件路径是否重复
        if (oldPath.equals(newPath)) {
            Log.i("FileUtils is renameTo：", "文件重命名失败：新旧文件名绝对路径相同");
            return false;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        boolean isSuccess = oldFile.renameTo(newFile);
        return isSuccess;
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so missing and empty files look the same.
        return new File(path).length();
    }

    //获取文件夹大小
    public static double getDirSize(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                double size = 0;
                for (File f : children) {
                    size += getDirSize(f);
                }
                return size;
            } else {
                // Each file is converted to megabytes before being summed; for example 1,572,864
                // bytes gives 1.5. Missing paths count as 0.0.
                double size = (double) file.length() / 1024 / 1024;
                return size;
            }
        } else {
            return 0.0;
        }
    }

    public static long getDirLongSize(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                long size = 0;
                for (File f : children) {
                    size += getDirLongSize(f);
                }
                return size;
            } else {
                // Same recursion as getDirSize, but it keeps raw byte counts as a long.
                return file.length();
            }
        } else {
            return 0;
        }
    }

    //获取目录文件列表
    public static File[] getFileList(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] child = file.listFiles();
            // listFiles returns null when the directory cannot be listed, so callers get null both
            // for that case and for a non-directory path.
            if (child != null) {
                return child;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    //获取目录文件个数
    public static int getFileCount(String path) {
        return new File(path).listFiles().length;
    }

    //获取sdCard总大小，数据为单位M
    public long getSDCardTotal(String path) {
        if (path != null && !path.equals("")) {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long count = stat.getBlockCount();
            // Total bytes are block size times block count, shifted down to megabytes; for example
            // 4096 × 262144 = 1,073,741,824 bytes gives 1024. A null or empty path gives 0.
            long line = blockSize * count / 1024 / 1024;
            return line;
        }
        return 0;
    }

    //获取sdCard剩余大小，数据为单位M
    public long getSDCardFree(String path) {
        if (path != null && !path.equals("")) {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            // Counts only the blocks available to the app, using the same megabyte conversion as
            // getSDCardTotal.
            long count = stat.getAvailableBlocks();
            long line = blockSize * count / 1024 / 1024;
            return line;
        }
        return 0;
    }

    //获取文件MD5值
    public static String getFileMD5(File file) {
        // Directories and missing paths give null, as does any read or digest error caught below.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
            // prints as "ff" rather than a negative value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single hex digits get a leading zero, so byte 10 becomes "0a" and a 16-byte MD5
            // always gives 32 characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * tts的byte写入文件
     */
    public static void writeBytesToFile(byte[] audioData, String fileName, TtsBean ttsBean) {
        OutputStream os = null;
        try {
            // The file is opened without creating parent folders; a missing folder ends in the
            // FileNotFoundException branch, and ttsBean is then left unchanged.
            os = new FileOutputStream(fileName);
            InputStream inputStream = new ByteArrayInputStream(audioData);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            inputStream.close();
            os.close();
            // The duration is read only after the stream is closed, so the measurement sees the
            // complete file; end and url are set only on success.
            ttsBean.setEnd(LocalAudioUtils.getAudioDuration(fileName));
            ttsBean.setUrl(fileName);
        } catch (FileNotFoundException e) {
            Log.e("sssssssssssaaffd", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("ssssssssffd--", e.toString());
            e.printStackTrace();
        }
    }

    //从assets中复制music到files  白色音乐中
    public static void copyAssetsFileToSDcard() {
        if (!FileUtils.isFileOrFolderExist(FileUtils.whiteMusicFolder)) {
            FileUtils.createFolder(FileUtils.whiteMusicFolder);
        }

        String bigPng = FileUtils.whiteMusicFolder + "/music/big.png";
        String big2Png = FileUtils.whiteMusicFolder + "/music/big2.png";
        String myPngPng = FileUtils.whiteMusicFolder + "/music/myPng.png";
        String myGifPng = FileUtils.whiteMusicFolder + "/music/myGif.gif";
        // The asset copy runs again if any one of the four expected files is missing, not only
        // when the folder is new.
        if (!FileUtils.isFileOrFolderExist(bigPng)
                || !FileUtils.isFileOrFolderExist(big2Png)
                || !FileUtils.isFileOrFolderExist(myPngPng)
                || !FileUtils.isFileOrFolderExist(myGifPng)) {
            AssetsFileUtils.getInstance(App.getAppContext()).copyAssetsToSD("music", "white_music");
        }
    }

    /**
     * 点亮相册
     */
    public static void updateMedia(Context context, String filePath) {
        // API 19 and newer scan the single file and broadcast the scanner's returned URI from the
        // completion callback. Older versions broadcast a media-mounted intent for the file's
        // parent folder instead.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    (path, uri) -> {
                        //在扫描完毕之后会回调这里，其中path是传入的路径，uri是扫描之后返回的路径
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile
                    (new File(filePath).getParentFile())));
        }
    }

}

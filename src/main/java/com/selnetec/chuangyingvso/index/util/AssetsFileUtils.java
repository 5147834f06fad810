/*
 * Keeps one shared instance tied to the application context and copies asset trees into internal
 * storage. A path that lists children is treated as a folder and walked depth first; a path with
 * no children is opened and streamed as a file. Errors are printed and swallowed, so a failed copy
 * can leave part of the tree behind.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset folders into the app's files dir.
 */
public class AssetsFileUtils {
    private static AssetsFileUtils instance;
    private final Context context;

    private AssetsFileUtils(Context context) {
        // Holding the application context keeps the singleton from pinning an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AssetsFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AssetsFileUtils(context);
        }
        return instance;
    }

    /**
     * Copies the asset path srcPath (file or folder, recursively) to files/sdPath/srcPath,
     * overwriting older copies. For example ("music", "white_music") gives files/white_music/music/big.png.
     */
    public void copyAssetsToSD(String srcPath, String sdPath) {
        try {
            copy(context.getAssets(), srcPath, new File(new File(context.getFilesDir(), sdPath), srcPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copy(AssetManager assets, String path, File dst) throws IOException {
        String[] children = assets.list(path);
        // An empty asset folder also lists no children, so it falls to the file branch, where open
        // throws and the rest of the copy stops.
        if (children != null && children.length > 0) {
            dst.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(dst, child));
            }
            return;
        }
        // Creates the parent folders, which a single top-level file would otherwise lack.
        dst.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}

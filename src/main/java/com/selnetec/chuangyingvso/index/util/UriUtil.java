package com.selnetec.chuangyingvso.index.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris for files the app shares.
 */
public class UriUtil {
    /**
     * This type selects the MediaStore video collection; any other type queries the general files
     * collection.
     */
    public static final String VIDEO = "video";
    private static final String AUTHORITY = "com.selnetec.chuangyingvso.fileprovider";

    /**
     * A FileProvider uri for file; a file uri when it lies outside the provider's paths.
     */
    public static Uri getUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        try {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The MediaStore uri of file (a video for VIDEO), inserting the file when the store lacks it;
     * the FileProvider uri when the store gives none or refuses.
     */
    public static Uri getMediaContentUri(Context context, File file, String type) {
        Uri collection = VIDEO.equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        String path = file.getAbsolutePath();
        Uri uri = null;
        // Looks the file up by its absolute path in the DATA column; the first match's _ID becomes
        // the uri.
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                uri = context.getContentResolver().insert(collection, values);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri != null ? uri : getUri(context, file);
    }
}

package com.selnetec.chuangyingvso.index.weight;

/**
 * A callback with two methods: onSuccess takes a file path string and failure takes an error
 * string.
 */
public interface ZipDownloadCallback {
    void onSuccess(String filePath);

    void failure(String e);
}

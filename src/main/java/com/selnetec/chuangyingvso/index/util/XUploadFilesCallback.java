package com.selnetec.chuangyingvso.index.util;

/**
 * Progress and result of each file of an upload batch, by its position.
 */
public interface XUploadFilesCallback {
    /**
     * position is the file's index in the list handed to the uploader.
     */
    void onSuccess(String result, int position);

    void onError(String error, int position);

    void onCancelled(String msg, int position);

    void onFinished(int position);

    void progress(long total, long current, int position);
}

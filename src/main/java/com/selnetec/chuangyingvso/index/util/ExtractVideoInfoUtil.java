package com.selnetec.chuangyingvso.index.util;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Reads facts of one video file.
 */
public class ExtractVideoInfoUtil {
    private final String path;
    private String length;

    public ExtractVideoInfoUtil(String path) {
        this.path = path;
    }

    /**
     * Duration in milliseconds as a decimal string, "0" when it cannot be read. Read once and kept.
     */
    public String getVideoLength() {
        // A value is kept only after a successful read. A failed or null read is tried again on
        // the next call.
        if (length == null) {
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            try {
                // Only IllegalArgumentException is caught here. Any other failure reaches the
                // caller after release.
                retriever.setDataSource(path);
                length = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        }
        return length != null ? length : "0";
    }
}

package com.selnetec.chuangyingvso.index.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Picks the H.264 encoder and its input colour format.
 */
public class AvcUtils {

    /**
     * The first encoder that supports mimeType, or null.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        // Regular codecs only, checked in the list's own order.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // Case is ignored, so video/AVC matches video/avc.
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Surface input when the codec takes it (the export draws on an input surface), else the first
     * YUV420 format it knows; 0 when there is none.
     */
    public static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return 0;
        }
        // Throws IllegalArgumentException if the codec lacks mimeType, so pass the type used in
        // selectCodec.
        int[] formats = codecInfo.getCapabilitiesForType(mimeType).colorFormats;
        int found = 0;
        for (int format : formats) {
            // Surface wins even when a YUV format comes earlier in the list.
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                return format;
            }
            // 0 means none found yet, so only the first recognized format is kept.
            if (found == 0 && isRecognizedFormat(format)) {
                found = format;
            }
        }
        return found;
    }

    private static boolean isRecognizedFormat(int format) {
        switch (format) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                return false;
        }
    }
}

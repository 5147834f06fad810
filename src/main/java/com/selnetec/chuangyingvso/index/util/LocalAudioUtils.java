package com.selnetec.chuangyingvso.index.util;

import android.media.MediaMetadataRetriever;

import java.io.RandomAccessFile;

/**
 * Length of local audio files.
 */
public class LocalAudioUtils {
    /** kbps by [MPEG1 layer I, II, III, MPEG2/2.5 layer I, layer II/III][bitrate index]. */
    private static final int[][] BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    /**
     * Duration in ms: summed from the MPEG audio frame headers of an mp3, else what
     * MediaMetadataRetriever reports; 0 when unknown.
     */
    public static int getAudioDuration(String path) {
        // Frame counting comes first. Non-mp3 files, and files with no valid frame, fall through
        // to the retriever.
        int ms = mp3Duration(path);
        if (ms > 0) {
            return ms;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // A non-numeric duration is caught below and reported as 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int mp3Duration(String path) {
        byte[] b;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The whole file is read into memory at once.
            b = new byte[(int) file.length()];
            file.readFully(b);
        } catch (Exception e) {
            return 0;
        }
        int pos = 0;
        // The ID3v2 tag is skipped so that its bytes are not scanned for frame headers. Size bytes
        // 00 00 02 01 give (2 << 7) | 1 = 257, so scanning starts at 267.
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            // ID3v2 tag: 10-byte header, syncsafe size, optional 10-byte footer
            pos = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f))
                    + ((b[5] & 0x10) != 0 ? 10 : 0);
        }
        double seconds = 0;
        // The scan moves byte by byte until a valid header is found, then jumps from frame to
        // frame.
        while (pos + 4 <= b.length) {
            int h = (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
            int version = (h >> 19) & 3; // 3 MPEG1, 2 MPEG2, 0 MPEG2.5
            int layer = (h >> 17) & 3;   // 3 layer I, 2 layer II, 1 layer III
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            // This rejects a missing 11-bit sync, reserved version 1, reserved layer 0, free or
            // bad bitrate indexes, and a reserved sample-rate index.
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer == 0 || bitrateIndex == 0
                    || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            // MPEG2 halves the MPEG1 rate and MPEG2.5 quarters it, so index 0 gives 44100, 22050
            // or 11025 Hz.
            int sampleRate = new int[]{44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            // Rows 0-2 are MPEG1 layers I-III, row 3 is MPEG2/2.5 layer I, and row 4 is their
            // layers II and III.
            int row = version == 3 ? 3 - layer : layer == 3 ? 3 : 4;
            int bitrate = BITRATES[row][bitrateIndex] * 1000;
            int samples = layer == 3 ? 384 : layer == 1 && version != 3 ? 576 : 1152;
            int padding = (h >> 9) & 1;
            int next = pos + (layer == 3 ? (12 * bitrate / sampleRate + padding) * 4 : samples / 8 * bitrate / sampleRate + padding);
            // a frame counts only when it ends the file or is followed by a header of the same stream
            if (next != b.length && (next + 4 > b.length
                    || (((b[next] & 0xff) << 24 | (b[next + 1] & 0xff) << 16 | (b[next + 2] & 0xff) << 8
                    | (b[next + 3] & 0xff)) & 0xfffe0c00) != (h & 0xfffe0c00))) {
                pos++;
                continue;
            }
            // 1152 samples at 44100 Hz adds about 26.1 ms.
            seconds += (double) samples / sampleRate;
            pos = next;
        }
        return (int) Math.round(seconds * 1000);
    }
}

/*
 * Renders a Lottie animation frame by frame, either alone or over frames pulled from a background
 * video, into an H.264 MP4 by drawing on a MediaCodec input surface and muxing the encoder output
 * with MediaMuxer. It also builds FFmpeg command lines, run through EpEditor, that add music,
 * apply a mask, blend two videos or overlay a centred picture. The call order is: construct,
 * setDensity, init, then the image asset setters, setDataSource for the background-video modes,
 * and finally one generate method. prepareEncoder creates the encoder, surface, muxer and buffer
 * info. drainEncoder and generateFrame share these objects, and releaseEncoder tears them down.
 * Progress, success and failure all go to the optional ExportProgressCallback.
 */
package com.selnetec.chuangyingvso.index.util;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.ExportProgressCallback;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 主要是导出MP4
 */
public class LottieExportVideo {

    private static final String TAG = "LottieExportVideo";

    /**
     * Gates the debug logs in drainEncoder, releaseEncoder and prepareEncoder. Warnings and the
     * format-change log are written regardless.
     */
    private static final boolean VERBOSE = true;           // lots of logging
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private static final int IFRAME_INTERVAL = 1;          // 1 seconds between I-frames
    /**
     * Two megabits per second. It is only the target rate, because prepareEncoder asks for
     * constant-quality mode first and VBR only as a fallback.
     */
    private static final int BIT_RATE = 2000000;
    private LottieDrawable lottieDrawable;
    private MediaCodec mEncoder;
    private Surface mInputSurface;
    private MediaMuxer mMuxer;
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * The Lottie frame count read in init. The export loops run i from 0 while i < maxFrame, so a
     * value of 74.0 encodes frames 0 through 73.
     */
    private float maxFrame;
    private float frame_rate;
    /**
     * Presentation time in microseconds for the next sample written to the muxer. drainEncoder
     * advances it by one frame period per sample.
     */
    private long mFakePts;
    private LottieComposition lottieComposition;
    /**
     * Encoded frame size in pixels, taken from the scaled drawable and rounded up to even numbers
     * in init.
     */
    private int width;
    private int height;
    private ExportProgressCallback exportProgressCallback;
    private Activity activity;
    private ImageView imageView;
    private FFmpegMediaMetadataRetriever fFmpegMediaMetadataRetriever;
    /**
     * Screen density. init uses it as the divisor for the drawable scale, so it must be set before
     * init.
     */
    private float density;
    private Paint paint = new Paint();
    public static final int GENERATE_MODE_LOTTIE = 1;
    public static final int GENERATE_MODE_FFMPEG = 2;
    private int mode;

    /**
     * Only stores its arguments. Nothing is built until init, and the composition must be ready by
     * then.
     */
    public LottieExportVideo(LottieComposition lottieComposition, float frame_rate, Activity activity, ImageView imageView) {
        this.lottieComposition = lottieComposition;
        this.frame_rate = frame_rate;
        this.activity = activity;
        this.imageView = imageView;
    }

    public void setExportProgressCallback(ExportProgressCallback exportProgressCallback) {
        this.exportProgressCallback = exportProgressCallback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Each call creates a new retriever for the background video. The frame-compositing generators
     * sample it and releaseEncoder releases it.
     */
    public void setDataSource(String filePath) {
        fFmpegMediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
        fFmpegMediaMetadataRetriever.setDataSource(filePath);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Must run before the asset setters and the generators, which all use lottieDrawable. The
     * scale of 1/density turns the composition's pixel size back into dp-based pixels; with
     * density 2.0 the scale is 0.5. Odd dimensions are rounded up because H.264 4:2:0 frames need
     * even sizes. A 721x1281 drawable becomes a 722x1282 encoder frame, and the extra column and
     * row stay transparent.
     */
    public void init() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.setComposition(lottieComposition);
        // The 1dp view is only the callback that lets Lottie load image assets; it never draws
        // this drawable, so the drawable is only used on the export thread.
        lottieDrawable.setCallback(imageView);
        maxFrame = lottieDrawable.getMaxFrame();
        lottieDrawable.setScale(1 / density);
        width = lottieDrawable.getIntrinsicWidth();
        height = lottieDrawable.getIntrinsicHeight();
        if ((width & 1) == 1) width++;
        if ((height & 1) == 1) height++;
    }

    /**
     * Loads each image asset as the file named by the asset inside imagePath.
     */
    public void setImageFileDelegate(final String imagePath) {
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath + File.separator + asset.getFileName()));
                    if (bitmap != null) return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Used when the file cannot be opened or decoded, so Lottie always gets a non-null
                // bitmap. A 1x1 alpha-only bitmap draws as nothing visible.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
        };
        lottieDrawable.setImageAssetDelegate(imageAssetDelegate);

    }

    /**
     * Points Lottie at a folder inside the app assets instead of on disk. Like
     * setImageFileDelegate, it needs init to have run.
     */
    public void setImageAssests(String imageAssetPath) {
        lottieDrawable.setImagesAssetsFolder(imageAssetPath);
    }


    /**
     * 把视频背景帧和lottie逐帧合成，编码为MP4
     */
    public void generateLottieMp4(File destFile) {

        // Needs both init and setDataSource first. The whole loop blocks the calling thread until
        // the file is finished.
        try {
            if (!prepareEncoder(destFile)) {
                // The toast goes through runOnUiThread so it reaches the UI thread whichever
                // thread runs the export. Here failure is reported on the calling thread. The
                // other two Lottie generators report it from inside the UI runnable instead.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                    }
                });

                if (exportProgressCallback != null) {
                    exportProgressCallback.failure();
                }
                // Returning inside the try still runs the finally block. releaseEncoder skips the
                // encoder objects that are null but still releases the retriever.
                return;
            }

            // One frame period in microseconds. At 25 fps this is 1/25 × 1,000,000 = 40000, so
            // Lottie frame i is paired with the video frame nearest to 40000 × i µs.
            long ptsUsec = (long) ((1.0 / (frame_rate * 1.0)) * 1000 * 1000);

            // Draining before each new frame keeps the encoder's output queue from filling while
            // frames are pushed in.
            for (int i = 0; i < maxFrame; i++) {
                drainEncoder(false);
                lottieDrawable.setFrame(i);

                Bitmap frameAtTime = fFmpegMediaMetadataRetriever.getFrameAtTime(ptsUsec * i, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);

                // When the retriever returns no frame for a timestamp, that Lottie frame is not
                // encoded at all and no progress is reported for it.
                if (frameAtTime != null) {
                    // The background is stretched to exactly the encoder size, ignoring aspect
                    // ratio, so it covers the whole canvas behind the animation.
                    Bitmap bitmap = Bitmap.createScaledBitmap(frameAtTime, width, height, false);
                    generateFrame(lottieDrawable, bitmap);
                    if (exportProgressCallback != null) {
                        // Progress is a fraction below 1. With 74 frames the last value is 73/74 ≈
                        // 0.986, and success follows only after the end-of-stream drain.
                        exportProgressCallback.exportProgress(i / maxFrame);
                    }
                }
            }
            // Sends end of stream and waits until the encoder has flushed every pending frame into
            // the muxer.
            drainEncoder(true);
            if (exportProgressCallback != null) {
                exportProgressCallback.success();
            }
        } catch (IOException e) {
            if (exportProgressCallback != null) {
                exportProgressCallback.failure();
            }
            // Reports failure first, then rethrows unchecked. The finally block still releases the
            // encoder and muxer.
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }


    }


    //用ffmpeg给视频配上音乐
    public void generateLottieMusic(String videoPath, String inputPath, String outputPath, String bgVideoPath, int duration, float duringImage, boolean mv) {
        String cmd;
        if (mv) {
            // In the mv branch, input 2 is overlaid on input 1 at the centre, since the x and y
            // offsets are half of the main size minus half of the overlay size. Audio comes from
            // input 0, is trimmed by atrim with duration as its argument, and has its timestamps
            // reset to start at zero. -t caps the output at duringImage seconds.
            cmd = "-y -i " + videoPath + " -i " + inputPath + " -i " + bgVideoPath + " -filter_complex [1:v][2:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2[v];[0:a]atrim=" + duration + ",asetpts=PTS-STARTPTS[a]" + " -map [a] -map [v] -t " + duringImage + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + outputPath;
        } else {
            // Without mv, the video stream of input 1 is copied as-is through -map 1:v. Only the
            // audio of input 0 is processed.
            cmd = "-y -i " + videoPath + " -i " + inputPath + " -filter_complex [0:a]atrim=" + duration + ",asetpts=PTS-STARTPTS[a]" + " -map [a] -map 1:v -t " + duringImage + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + outputPath;
        }
        // The output length in microseconds is passed with the command. For example, 12.5 s gives
        // 12500000.
        long during = (long) (duringImage * 1000000);
        // The listener forwards EpEditor's success, failure and progress events unchanged to the
        // export callback, if one is set.
        EpEditor.execCmd(cmd, during, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.success();
                }
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.failure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null) {
                    exportProgressCallback.exportProgress(progress);
                }
            }
        });
    }

    //只用lottie逐帧导出MP4
    public void generateLottieFirst(File destFile) {

        try {
            if (!prepareEncoder(destFile)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                        if (exportProgressCallback != null) {
                            exportProgressCallback.failure();
                        }
                    }
                });
                return;
            }

            // Every frame is encoded here because there is no background lookup that can skip one.
            for (int i = 0; i < maxFrame; i++) {
                drainEncoder(false);
                lottieDrawable.setFrame(i);
                generateFrame(lottieDrawable);
                if (exportProgressCallback != null) {
                    exportProgressCallback.exportProgress(i / maxFrame);
                }
            }
            drainEncoder(true);
            if (exportProgressCallback != null) {
                exportProgressCallback.success();
            }
        } catch (IOException e) {
            if (exportProgressCallback != null) {
                exportProgressCallback.failure();
            }
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }
    }

    /**
     * The same compositing as generateLottieMp4. The only difference is that progress is reported
     * before the frame is drawn rather than after.
     */
    public void generateLottieFirstMvBg(File destFile) {

        try {
            if (!prepareEncoder(destFile)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.device_cant_export);
                        if (exportProgressCallback != null) {
                            exportProgressCallback.failure();
                        }
                    }
                });
                return;
            }
            long ptsUsec = (long) ((1.0 / (frame_rate * 1.0)) * 1000 * 1000);
            for (int i = 0; i < maxFrame; i++) {
                drainEncoder(false);
                lottieDrawable.setFrame(i);
                Bitmap frameAtTime = fFmpegMediaMetadataRetriever.getFrameAtTime(ptsUsec * i, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                if (frameAtTime != null) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(frameAtTime, width, height, false);
                    if (exportProgressCallback != null) {
                        exportProgressCallback.exportProgress(i / maxFrame);
                    }
                    generateFrame(lottieDrawable, bitmap);
                }
            }
            drainEncoder(true);
            if (exportProgressCallback != null) {
                exportProgressCallback.success();
            }
        } catch (IOException e) {
            if (exportProgressCallback != null) {
                exportProgressCallback.failure();
            }
            throw new RuntimeException(e);
        } finally {
            releaseEncoder();
        }
    }


    //生成蒙版和图片和透明背景
    public void genrateFFmpegMp4(String videoBg, String backGround, String mMask, String music, String sdkPath, float bottomTime, float topTime, String overlayPath, boolean hasOverlay) {
        String cmd;
        if (hasOverlay) {
            // Inputs are numbered 0 background video, 1 picture, 2 mask, 3 music and 4 overlay.
            // The mask chain turns the mask's luminance into an alpha plane. alphamerge then
            // applies that plane to input 1 as its transparency, and the result is overlaid on
            // input 0. In this branch input 4 is then centred on top. Audio comes from input 3
            // with the same atrim and timestamp reset as in generateLottieMusic.
            cmd = "-y -threads 2 -rtbufsize 2048M -i " + videoBg + " -i " + backGround + " -i " + mMask + " -i " + music + " -i " + overlayPath + " -filter_complex [2:v]format=yuv420p,split,alphamerge,split[main][alf];[alf]alphaextract[alpha];[main][alpha]alphamerge[mask];[1:v][mask]alphamerge[top];[0:v][top]overlay[vv];[vv][4:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2[v];[3:a]atrim=" + topTime + ",asetpts=PTS-STARTPTS[a]" + " -map [v] -map [a] -t " + bottomTime + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + sdkPath;
        } else {
            // Identical to the overlay branch except that the masked picture over input 0 is the
            // final video stream.
            cmd = "-y -threads 2 -rtbufsize 2048M -i " + videoBg + " -i " + backGround + " -i " + mMask + " -i " + music + " -filter_complex [2:v]format=yuv420p,split,alphamerge,split[main][alf];[alf]alphaextract[alpha];[main][alpha]alphamerge[mask];[1:v][mask]alphamerge[top];[0:v][top]overlay[v];[3:a]atrim=" + topTime + ",asetpts=PTS-STARTPTS[a]" + " -map [v] -map [a] -t " + bottomTime + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + sdkPath;
        }
        // Microseconds from seconds: bottomTime 15.0 gives 15000000. bottomTime also sets the -t
        // length, while topTime only trims the audio.
        long during = (long) (bottomTime * 1000000);
        EpEditor.execCmd(cmd, during, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.success();
                }
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.failure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null) {
                    exportProgressCallback.exportProgress(progress);
                }
            }
        });

    }

    /**
     * Here input 0 is the music, input 1 and input 2 are the two videos, and input 3 is the
     * optional overlay.
     */
    public void genrateFFmepgeLight(String videoBg, String backGround, String music, String sdkPath, float bottomTime, float topTime, String overlayPath, boolean hasOverlay) {
        String cmd;
        if (hasOverlay) {
            // Both videos are forced to square pixels and RGB so blend can combine them. Screen
            // mode lightens the first with the second. repeatlast=1 keeps reusing the second
            // input's last frame when it ends first. The blended stream is then given the centred
            // overlay.
            cmd = "-y -threads 8 -rtbufsize 2048M -i " + music + " -i " + videoBg + " -i " + backGround + " -i " + overlayPath + " -filter_complex [1:v]setsar=sar=1,format=rgb24[uv];[2:v]setsar=sar=1,format=rgb24[lv];[uv][lv]blend=all_mode='screen':repeatlast=1:all_opacity=1,format=yuva422p10le[vv];[vv][3:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2[v];[0:a]atrim=" + topTime + ",asetpts=PTS-STARTPTS[a]" + " -map [v] -map [a] -t " + bottomTime + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + sdkPath;
        } else {
            // Same blend without the overlay step. The blend output is the mapped video stream.
            cmd = "-y -threads 8 -rtbufsize 2048M -i " + music + " -i " + videoBg + " -i " + backGround + " -filter_complex [1:v]setsar=sar=1,format=rgb24[uv];[2:v]setsar=sar=1,format=rgb24[lv];[uv][lv]blend=all_mode='screen':repeatlast=1:all_opacity=1,format=yuva422p10le[v];[0:a]atrim=" + topTime + ",asetpts=PTS-STARTPTS[a]" + " -map [v] -map [a] -t " + bottomTime + " -c:v libx264 -c:a aac -pix_fmt yuv420p -profile:v baseline -preset fast -crf 18 -movflags +faststart " + sdkPath;
        }
        // Converts bottomTime seconds to microseconds, matching the -t length given to FFmpeg.
        long during = (long) (bottomTime * 1000000);
        EpEditor.execCmd(cmd, during, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.success();
                }
            }

            @Override
            public void onFailure() {
                if (exportProgressCallback != null) {
                    exportProgressCallback.failure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (exportProgressCallback != null) {
                    exportProgressCallback.exportProgress(progress);
                }
            }
        });

    }

    //把一帧画到编码器的输入surface上，并同步预览

    public void generateFrame(final Drawable lottieDrawable) {
        // Draining here as well as in the caller's loop is harmless, because drainEncoder(false)
        // returns as soon as the encoder has no output.
        drainEncoder(false);
        Canvas canvas = mInputSurface.lockCanvas(null);
        // The surface may hand back a canvas that still holds an earlier frame. Clearing to
        // transparent stops old pixels from showing through where the animation draws nothing.
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        try {
            lottieDrawable.draw(canvas);
        } finally {
            // Posting in finally always returns the canvas to the surface, even if drawing throws.
            // Each post becomes one input frame for the encoder.
            mInputSurface.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Draws the background bitmap at the origin, which fills the frame because callers scale it to
     * width by height, and then the Lottie frame on top.
     */
    public void generateFrame(final Drawable lottieDrawable, Bitmap bitmap) {
        drainEncoder(false);
        Canvas canvas = mInputSurface.lockCanvas(null);
        canvas.drawColor(0x00, PorterDuff.Mode.CLEAR);
        try {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            lottieDrawable.draw(canvas);
        } catch (Exception e) {
            if (exportProgressCallback != null) {
                Log.i("MDL", "error__msg:" + e.getMessage());
                exportProgressCallback.failure();
            }
        } finally {
            mInputSurface.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Extracts all pending data from the encoder.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     * Calling this with endOfStream set should be done once, right before stopping the muxer.
     * <p>
     * We're just using the muxer to get a .mp4 file (instead of a raw H.264 stream).  We're
     * not recording audio.
     */
    private void drainEncoder(boolean endOfStream) {

        if (VERBOSE) Log.d(TAG, "drainEncoder(" + endOfStream + ")");

        if (endOfStream) {
            if (VERBOSE) Log.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    if (VERBOSE) Log.d(TAG, "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = mEncoder.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + newFormat);

                // now that we have the Magic Goodies, start the muxer
                mTrackIndex = mMuxer.addTrack(newFormat);
                mMuxer.start();
                mMuxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    if (VERBOSE) Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // Zeroing the size makes the write step below skip this buffer while still
                    // releasing it back to the encoder.
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    if (!mMuxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                    // The encoder's own timestamp is replaced with a synthetic one based on output
                    // order. At 25 fps, 1000000L / 25f is 40000, so samples get 0, 40000, 80000 µs
                    // and so on. For rates that do not divide evenly, the float result is
                    // truncated to a long on each addition.
                    mBufferInfo.presentationTimeUs = mFakePts;
                    mFakePts += 1000000L / frame_rate;
                    mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    if (VERBOSE)
                        Log.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer");
                }

                // Every dequeued buffer must be handed back, including skipped config buffers, or
                // the encoder runs out of output buffers.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        if (VERBOSE) Log.d(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }


    /**
     * The encoder is stopped before its input surface is released, and the muxer is stopped last
     * so the MP4 gets finalised. Fields are set to null so a second call skips objects that are
     * already released.
     */
    private void releaseEncoder() {
        if (VERBOSE) Log.d(TAG, "releasing encoder objects");

        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer.release();
            mMuxer = null;
        }
        if (fFmpegMediaMetadataRetriever != null) {
            fFmpegMediaMetadataRetriever.release();
        }
    }


    /**
     * Returns false when no suitable color format is found, before anything is allocated.
     * Otherwise it leaves the encoder started and the muxer created but not yet started.
     */
    private boolean prepareEncoder(File destFile) throws IOException {
        // AvcUtils picks an encoder for H.264 and one of its color formats. A result of 0 is taken
        // to mean the device cannot encode.
        int colorFormat = AvcUtils.selectColorFormat(AvcUtils.selectCodec(MIME_TYPE), MIME_TYPE);
        if (colorFormat == 0) {
            return false;
        }
        mBufferInfo = new MediaCodec.BufferInfo();
        Log.i("MDL", "width:" + width + " height:" + height);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, frame_rate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        // Constant-quality mode is tried first. If configure throws, the same format is retried in
        // VBR mode, and an error from that second attempt propagates to the caller.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
        if (VERBOSE) Log.d(TAG, "format: " + format);

        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
        // The input surface must be created after configure and before start. Frames reach the
        // encoder only by drawing on this surface.
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        Log.d(TAG, "output will go to " + destFile);
        mMuxer = new MediaMuxer(destFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The track index stays -1 and the muxer stays stopped until drainEncoder sees the output
        // format change.
        mTrackIndex = -1;
        mMuxerStarted = false;

        return true;
    }


}

/*
 * Saves bitmaps to app storage and builds a target-size image in which the original, scaled to
 * fit, sits centred over a blurred, stretched copy of itself. getImageFormat reads only an image's
 * header and returns one of the FORMAT_ codes that saveBitmapToSD takes to pick PNG or JPEG.
 * Intermediate bitmaps are recycled, and only the returned composite stays alive for the caller.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.app.util.GPUImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Helpers for saving and composing bitmaps.
 * @see SaveBitmapUtils#saveBitmap(Context, Bitmap)
 */
public class SaveBitmapUtils {
    /**
     * Format codes returned by getImageFormat and taken by saveBitmapToSD.
     */
    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPEG = 2;

    /**
     * Both paths use the same directory string. For internal storage it is appended to the app
     * files directory.
     */
    private static final String SD_PATH = App.videoThumbDir;
    private static final String IN_PATH = App.videoThumbDir;

    /**
     * Generates a random file name.
     * @return a UUID string
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Saves the bitmap as a PNG file.
     *
     * @param context context
     * @param bitmap      bitmap to save
     * @return absolute path of the saved file, or null on failure
     */
    public static  String saveBitmap(Context context, Bitmap bitmap) {
        String path;
        String status = Environment.getExternalStorageState();
        // With external storage mounted, the directory string is used as given; otherwise it is
        // placed under the app's private files directory.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        try {
            // The name is joined by plain concatenation, so the directory string needs its own
            // trailing separator for the file to land inside it.
            File dirFile = new File(path + generateFileName()+".png");
            if (!dirFile.exists()) {
                dirFile.getParentFile().mkdirs();
                dirFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(dirFile);
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress( Bitmap.CompressFormat.PNG, 76, outputStream);
            outputStream.flush();
            outputStream.close();
            return dirFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * The width and height arrive as strings and are truncated, so "720.9" becomes 720. The
     * original is drawn at its aspect ratio, centred over a filtered copy stretched to the full
     * target size.
     */
    public static Bitmap generateGaussianBlurFilterBitmap(Context context, String originImagePath, String dstWidthStr, String dstHeightStr){

        Bitmap originBitmapObj = BitmapFactory.decodeFile(originImagePath);
        int originImageWidth = originBitmapObj.getWidth();
        int originImageHeight = originBitmapObj.getHeight();
        int dstWidth = (int)Float.parseFloat(dstWidthStr);
        int dstHeight = (int)Float.parseFloat(dstHeightStr);

        // Blurred background scaled to the target size
        Bitmap midBitmapObj = Bitmap.createScaledBitmap(originBitmapObj, dstWidth, dstHeight, false);
        // The filter helper turns the stretched copy into the background layer.
        Bitmap bitmap = GPUImageUtil.getFilterBitmap(midBitmapObj, context, 26);

        // These are the scale factors of each side against the target. The larger factor decides
        // which side fits the target exactly.
        float originWHRatio = originImageWidth / 1.0f / dstWidth;
        float originHWRatio = originImageHeight / 1.0f / dstHeight;

        int drawBitmapWidth = dstWidth;
        int drawBitmapHeight = dstHeight;
        // Offset of the fitted original inside the target bitmap
        float startX = 0, startY = 0;
        // Example: original 1000x500 into 400x400 gives factors 2.5 and 1.25, so the width fits.
        // The height becomes 400*500/1000 = 200 and startY is 200-100 = 100. Equal factors keep
        // the full target size with no offset.
        if (originWHRatio > originHWRatio) { // fit to width, center vertically
            drawBitmapHeight = dstWidth  * originImageHeight /originImageWidth;
            startY = dstHeight/2 - drawBitmapHeight/2;
        } else if (originWHRatio < originHWRatio) { // fit to height, center horizontally
            // Example: original 500x1000 into 400x400 gives a width of 400*500/1000 = 200 and
            // startX of 100.
            drawBitmapWidth = dstHeight  * originImageWidth /originImageHeight;
            startX = dstWidth/2 - drawBitmapWidth/2;;
        }

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // Scale the original to the fitted size
        Matrix matrix = new Matrix();
        // Maps the whole original onto the fitted size, scaling from the top-left corner.
        matrix.setScale(drawBitmapWidth/(1.0f * originImageWidth), drawBitmapHeight/(1.0f * originImageHeight), 0, 0);

        Bitmap canvasBtimap = Bitmap.createBitmap(drawBitmapWidth, drawBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasObj = new Canvas(canvasBtimap);
        canvasObj.setMatrix(matrix);
        canvasObj.drawBitmap(originBitmapObj, 0, 0, paint);

        // Draw the blurred background, then the fitted original on top
        Bitmap newBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newBitmap);
        // Background first, then the fitted original at its offset, so the blur shows only in the
        // margins.
        newCanvas.drawBitmap(bitmap, 0,0, paint);
        newCanvas.drawBitmap(canvasBtimap, startX,startY, paint);

        // The isRecycled checks keep a bitmap from being recycled twice if two of these names
        // refer to the same object.
        if ( !canvasBtimap.isRecycled() ) {
            canvasBtimap.recycle();
        }
        if ( !bitmap.isRecycled() ) {
            bitmap.recycle();
        }
        if ( !midBitmapObj.isRecycled() ) {
            midBitmapObj.recycle();
        }
        if ( !originBitmapObj.isRecycled() ) {
            originBitmapObj.recycle();
        }

        return newBitmap;
    }


    /**
     * Any MIME type containing "png" maps to FORMAT_PNG; every other type is treated as JPEG.
     */
    public  static int getImageFormat(String imagePath){
        BitmapFactory.Options op = new BitmapFactory.Options();

        // Only read the header, do not decode the pixels
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, op);

        String originImageFormt = op.outMimeType;
        if (originImageFormt.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }
    }

    /**
     * Replaces any existing file at the path and writes at quality 100. IOException is printed, so
     * callers get no failure signal.
     */
    public static void saveBitmapToSD(Bitmap imageBitmap, String tmpImagePath, int  imageFormat) {
        File file = new File(tmpImagePath);
        if( file.exists() ){
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            if (imageFormat == FORMAT_PNG) {
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Crops a Bitmap to its centered square and paints that square as a circle with transparent
 * corners, as a Glide Transformation. transform takes the shorter side as the square's size and
 * gets a target bitmap from the pool, allocating one if the pool has none. It then draws a circle
 * filled by a shader over the source, shifted so the source's center lands in the square. The
 * result is wrapped so Glide can return it to the same pool.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * glide 加载圆形图片
 */
public class GlideCircleTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public GlideCircleTransform(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleTransform(BitmapPool pool) {
        this.mBitmapPool = pool;
    }



    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                               int outWidth, int outHeight) {
        //原图-相当于 src
        Bitmap source = resource.get();
        // The square side is the shorter edge; a 400x300 source gives size 300.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that center the crop: for 400x300, w = 50 and h = 0, so 50 columns are cut on
        // each side.
        int w = (source.getWidth() - size) / 2;
        int h = (source.getHeight() - size) / 2;

        // The pool may hand back nothing, so fall back to allocating; ARGB_8888 keeps an alpha
        // channel so the area outside the circle stays transparent.
        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        //定义画布
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        //着色器
        BitmapShader shader = new BitmapShader(source,
                //图片的x轴和y轴队以 CLAMP
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shift the shader by the negative offsets so source pixel (w, h) maps to canvas (0, 0);
        // skipped when the source is already square.
        if (w != 0 || h != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-w, -h);
            shader.setLocalMatrix(matrix);
        }
        //把画笔设置为这个着色器
        paint.setShader(shader);
        paint.setAntiAlias(true);
        //圆在正中心
        float r = size / 2f;
        //画布上去画一个带位置和半径的圆
        canvas.drawCircle(r, r, r, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A constant string, so every instance of this transform yields the same disk cache key.
        String id = "CropCircleTransformation()";
        messageDigest.update(id.getBytes());
    }
}

/*
 * Lets the user crop a locally chosen image to a target size, or fit it inside that size over a
 * filtered, stretched background, and apply colour filters before saving. obtainData reads the
 * intent extras, builds the crop view and either loads the image or hides the view. The filter
 * list re-renders a cached unfiltered bitmap through GPUImage on each tap. The confirm button
 * writes the result to savePath and returns it with result code 3. Picking another image from the
 * gallery rebuilds the crop view and clears the cached bitmap, so filters then apply to the new
 * picture.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.util.GPUImageUtil;
import com.selnetec.chuangyingvso.index.adapter.FiltersAdapter;
import com.selnetec.chuangyingvso.index.bean.FilterEffect;
import com.selnetec.chuangyingvso.index.util.FilterDefaultDataNoAdjust;
import com.selnetec.chuangyingvso.index.util.GPUImageFilterTools;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Screen that hosts a CropImageView created in code inside rl_cropImage; the class is its own
 * LoadCallback and click listener, and CancelAdapt opts it out of AutoSize screen adaptation.
 */
public class CropForLocalRenderActivity extends BaseActivity implements View.OnClickListener, LoadCallback, CancelAdapt {

    /**
     * Output encodings picked by getImageFormat and used by saveBitmapToSD, so a PNG source is
     * saved as PNG and anything else as JPEG.
     */
    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPEG = 2;
    private CropImageView cropImageView;
    private int screenSize;
    private String path;
    private String width;
    private String height;
    private String savePath;
    private String[] suffix = new String[2];
    /**
     * True while the output is a user-framed crop, false while it is the whole image fitted over a
     * blurred fill; iv_crop_way toggles it and the confirm button branches on it.
     */
    private boolean isClip = true;
    private Uri saveUri;
    /**
     * "NO_CHANGE" means an image is shown for cropping and confirm saves a new file; any other
     * value hides the crop view and confirm returns the original path unchanged.
     */
    private String sort;
    private String aeId;
    private int imageFormat;
    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;
    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.iv_crop_way)
    ImageView iv_crop_way;
    @BindView(R.id.rl_cropImage)
    RelativeLayout rl_cropImage;
    @BindView(R.id.rv_filter)
    RecyclerView rv_filter;
    private boolean isCrop;

    /**
     * Unfiltered bitmap captured on the first filter tap, so later filters start from the original
     * instead of stacking on the previous result; null means capture again.
     */
    private Bitmap defaultBitmap;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropimage2);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {

        // The path is split on dots into suffix; with no path the screen shows a toast and closes.
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        if (path != null) {
            suffix = path.split("\\.");
        } else if (!new File(""+path).exists()){
            ToastUtil.show("文件不存在");
            finish();
            return;
        }
        // sort must be present, because equals is called on it below.
        sort = intent.getStringExtra("sort");
        width = intent.getStringExtra("width");
        height = intent.getStringExtra("height");
        savePath = intent.getStringExtra("savePath");

        initCropImageView();


        // The sizes arrive as strings and are parsed as floats and then truncated, so "720.5"
        // becomes 720; the same numbers set the output size and lock the crop ratio.
        if (width != null && height != null) {
            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            // Without a target size, initBiLi picks a fixed aspect ratio from screenSize.
            initBiLi(screenSize);
        }
        if (sort.equals("NO_CHANGE")) {
            isCrop = false;
            cropImageView.setVisibility(View.VISIBLE);
            File file = new File(path);
            // A path that exists as a file goes through the crop view's own loader with this
            // activity as callback; any other string is parsed as a Uri and shown through Glide.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                this.cropImageView.load(uri).execute(this);
            } else {
                GlideUtils.loadThumbDefault(getContext(), Uri.parse(path), cropImageView);
            }
        } else {
            // In this mode the crop view stays hidden until an image is delivered by
            // onActivityResult.
            isCrop = true;
            cropImageView.setVisibility(View.GONE);
        }
        initLayoutManager();
        // The format is read once from the first path; a later gallery pick does not update it.
        imageFormat = getImageFormat();
    }

    /**
     * 设置滤镜列表
     */
    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter.setLayoutManager(layoutManager);
        FilterDefaultDataNoAdjust effectDefaultData = new FilterDefaultDataNoAdjust();
        adapter = new FiltersAdapter(effectDefaultData.getFilters(), getContext(), 0);
        rv_filter.setAdapter(adapter);
        adapter.setClickListener(new FiltersAdapter.onClickListener() {
            @Override
            public void getFilter(FilterEffect filterEffect) {

                // Captured before the first filter is applied, so it holds the image as loaded.
                if (defaultBitmap == null) {
                    defaultBitmap = cropImageView.getImageBitmap();
                }

                // A new GPUImage is built per tap: the source image and the chosen filter are set,
                // then rendered offscreen and shown.
                GPUImage mGPUImage = new GPUImage(CropForLocalRenderActivity.this);
                mGPUImage.setImage(defaultBitmap);
                mGPUImage.setFilter(GPUImageFilterTools.getFilter(CropForLocalRenderActivity.this, filterEffect));

                Bitmap bitmap = getGpuImageBitmap(mGPUImage);
                cropImageView.setImageBitmap(bitmap);
                // Marks the tapped item as selected in the list.
                adapter.update(filterEffect.getIndex());
            }
        });
    }

    private FiltersAdapter adapter;

    /**
     * Renders the GPUImage's current image with its filter into a new bitmap.
     */
    public static Bitmap getGpuImageBitmap(GPUImage gpuImage) {
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * 获取图片格式
     */
    private int getImageFormat() {
        // inJustDecodeBounds reads only the header for size and MIME type, without decoding
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A MIME type containing "png" gives PNG; any other type, or a file that cannot be decoded
        // (null type), falls back to JPEG.
        if (options.outMimeType != null && options.outMimeType.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }
    }

    private void initCropImageView() {
        // The crop view is built in code rather than in the layout so clipImageView can throw it
        // away and build a fresh one for each new image.
        cropImageView = new CropImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed between the header bar and the bottom menu, with fixed pixel margins.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_headTitle_cropvideo);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_menu_crop_image);
        layoutParams.setMargins(20, 40, 20, 20);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(layoutParams);
        cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rl_cropImage.addView(cropImageView);
        // Turning off state saving keeps the framework from restoring an old image or crop frame
        // into the new view.
        cropImageView.setSaveEnabled(false);
        cropImageView.setSaveFromParentEnabled(false);

        // Crop handles and guide lines are hidden, so the frame is set only by the ratio and
        // output size.
        cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
    }

    @Override
    protected void initEvent() {
        imageView_back_cropvideo.setOnClickListener(this);
        imageView_head_ok_cropvideo.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        iv_crop_way.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {


    }


    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_cropvideo:
                finish();
                break;
            case R.id.imageView_head_ok_cropvideo:

                // Only the NO_CHANGE mode writes a new file; FileUtil.generateFile returning null
                // stops with a toast and leaves the screen open.
                if (sort.equals("NO_CHANGE")) {

                    File file = FileUtil.generateFile(savePath);
                    if (file == null) {
                        ToastUtil.show(R.string.select_other_image);
                        return;
                    }
                    if (isClip) {


                        // The crop library gets a Uri built from the plain file path, but the
                        // bitmap is also written by saveBitmapToSD in the crop callback.
                        saveUri = Uri.parse(file.getPath());
                        cropImageView.startCrop(saveUri, new CropCallback() {
                                    @Override
                                    public void onSuccess(Bitmap cropped) {
                                        // The cropped bitmap is written in the source's format,
                                        // then returned as path, originPath and isClip (the string
                                        // "true" here) under result code 3.
                                        saveBitmapToSD(cropped, file.getAbsolutePath());
                                        Intent intent1 = new Intent();

                                        intent1.putExtra("path", file.getPath());
                                        intent1.putExtra("originPath", path);
                                        intent1.putExtra("isClip", "" + isClip);
                                        setResult(3, intent1);
                                        finish();

                                    }


                                    @Override
                                    public void onError(Throwable e) {
                                        // A crop failure only shows its message; the screen stays
                                        // open.
                                        ToastUtil.show(e.getMessage());
                                    }
                                }

                                , new SaveCallback() {
                                    @Override
                                    public void onSuccess(Uri outputUri) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    } else {
                        // In fit mode the output is built from the file at path rather than from
                        // the crop view, so an applied filter does not reach this result.
                        Bitmap bitmap = generateGaussianBlurFilterBitmap();
                        saveBitmapToSD(bitmap, file.getAbsolutePath());
                        Intent intent1 = new Intent();
                        intent1.putExtra("path", file.getPath());
                        intent1.putExtra("originPath", path);
                        intent1.putExtra("isClip", "" + isClip);
                        setResult(3, intent1);
                        finish();
                    }
                } else {
                    // In other modes the original path is passed back untouched.
                    Intent intent1 = new Intent();
                    intent1.putExtra("path", path);
                    setResult(3, intent1);
                    finish();
                }
                break;
            case R.id.iv_change:
                skipToGallery();
                break;
            case R.id.iv_crop_way:
                // FIT_IMAGE frames the whole image and disabling the view blocks dragging;
                // switching back restores the width:height ratio, which assumes both extras were
                // supplied.
                if (isClip) {
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    cropImageView.setEnabled(false);
                    isClip = false;
                    iv_crop_way.setImageResource(R.mipmap.icon_custom_crop);
                } else {
                    cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
                    cropImageView.setEnabled(true);
                    isClip = true;
                    iv_crop_way.setImageResource(R.mipmap.icon_crop_custom);
                }
                break;
        }
    }

    private void saveBitmapToSD(Bitmap bitmap, String path) {
        // Any existing file is deleted and recreated so no old bytes remain.
        File fileOut = new File(path);
        if (fileOut.exists()) {
            fileOut.delete();
        }
        try {
            fileOut.createNewFile();
            FileOutputStream fs = new FileOutputStream(fileOut);
            if (imageFormat == FORMAT_PNG) {
                // Quality 100; the PNG encoder ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
            }
            fs.flush();
            fs.close();
        } catch (IOException e) {
            // An IOException is only printed; callers still return the path and close.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestData(int code, String... datas) {

    }

    private void clipImageView(Uri uri) {

        // The old crop view is removed and replaced, so its frame and any filtered bitmap are
        // dropped.
        rl_cropImage.removeView(cropImageView);
        initCropImageView();

        if (width != null && height != null) {
            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            initBiLi(screenSize);
        }
        // The new image loads asynchronously; setting sort to NO_CHANGE makes confirm save a
        // cropped file from now on, even if the screen opened in the other mode.
        this.cropImageView.load(uri).execute(this);
        saveUri = Uri.fromFile(new File(path));
        sort = "NO_CHANGE";
    }

    private void skipToGallery() {
        // Opens the image picker with request code 2, which onActivityResult handles.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10);
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        config.setSelectMode(0);
        imageSelector.setMediaConfig(config);
        imageSelector.startImageAction(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (requestCode) {
            case 2:
                if (data == null) break;
                // Only the first selected path is used; defaultBitmap is cleared after the reload
                // so the next filter captures the new image.
                ArrayList<String> ArrayList_path = data.getStringArrayListExtra("select_result");
                path = ArrayList_path.get(0);
                clipImageView(Uri.fromFile(new File(path)));
                defaultBitmap = null;
                break;
            case 10:
                // Request 10 forwards the returned path to this screen's caller with result code
                // 10 and closes.
                if (data == null) break;
                String bg_path = data.getStringExtra("path");
                intent.putExtra("path", bg_path);
                setResult(10, intent);
                finish();
                break;
        }
        // Checked for any request code: result code 1 with data shows the returned file directly,
        // without reloading the crop view.
        if (resultCode == 1 && data != null) {
            path = data.getExtras().getString("path");
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            cropImageView.setImageBitmap(bitmap);
            cropImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初装载图片设置固定比例
     *
     * @param screenSize
     */
    public void initBiLi(int screenSize) {
        // Values 1 and 6 give 9:16, 2 and 5 give 16:9, and 3 or any other value gives a square
        // frame.
        if (screenSize == 1) {//竖屏
            this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (screenSize == 2) {
            this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (screenSize == 3) {
            this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (screenSize == 6) {
            this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (screenSize == 5) {
            this.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else {
            this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }
    }


    /**
     * 生成以模糊背景填充的目标尺寸图片
     */
    public Bitmap generateGaussianBlurFilterBitmap() {

        // The source is decoded again at full size from path.
        Bitmap orinalBitmap = BitmapFactory.decodeFile(path);
        int originalWidth = orinalBitmap.getWidth();
        int originalHeight = orinalBitmap.getHeight();
        int targetWidth = (int) Float.parseFloat(width);
        int targetHeight = (int) Float.parseFloat(height);

        // The source is stretched to fill the target exactly, ignoring aspect ratio, then filtered
        // to serve as the background.
        Bitmap targetBitmap = Bitmap.createScaledBitmap(orinalBitmap, targetWidth, targetHeight, false);
        //targetBitmap 模糊背景
        targetBitmap = GPUImageUtil.getFilterBitmap(targetBitmap, this, 26);

        //按resize后图片中心位置
        int x = 0;
        int y = 0;

        int width0 = 0;
        int heigh0 = 0;

        // Compares how much each side must shrink to fit; the larger ratio decides which side
        // fills the target. Example: 1920x1080 into 1080x1080 gives 1.78 > 1, so the height is
        // 1080*1080/1920 = 607 (integer division), y = 540 - 303 = 237, and the image spans
        // 1080x607.
        if ((originalWidth / (targetWidth * 1.0f)) > (originalHeight / (targetHeight * 1.0f))) {
            int heghtTem = originalHeight * targetWidth / originalWidth;
            x = 0;
            y = (targetHeight / 2 - heghtTem / 2);
            width0 = targetWidth;
            heigh0 = heghtTem;
        } else if ((originalWidth / (targetWidth * 1.0f)) < (originalHeight / (targetHeight * 1.0f))) {
            // The taller case fills the height and centres horizontally; equal ratios fill the
            // whole target with x and y at 0.
            int widthTem = (originalWidth * targetHeight / originalHeight);
            x = (targetWidth / 2 - widthTem / 2);
            y = 0;
            width0 = (widthTem);
            heigh0 = targetHeight;
        } else {
            width0 = targetWidth;
            heigh0 = targetHeight;
        }
        float width1 = width0;
        float heigh1 = heigh0;

        //缩放大小转换控制


        float bsx = 0f;
        float bsy = 0f;
        // Scale factors map the original onto the fitted size, such as 1080/1920 = 0.5625 in the
        // example above.
        bsx = ((width1) / (originalWidth * 1.0f));
        bsy = (heigh1) / (originalHeight * 1.0f);

        //绘制缩放后图片图片


        Matrix matrix = new Matrix();
        matrix.setScale(bsx, bsy, 0f, 0f);
        // The scaled original is drawn into a bitmap of exactly the fitted size, with filtering
        // and dithering for a smoother downscale.
        Bitmap resizeBitmap = Bitmap.createBitmap(width0, heigh0, Bitmap.Config.ARGB_8888);
        Canvas resizeCanvas = new Canvas(resizeBitmap);
        resizeCanvas.setMatrix(matrix);


        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);//去锯齿
        paint.setDither(true);        // 构造图像信息
        paint.setFilterBitmap(true);//对位图进行滤波处理

        resizeCanvas.drawBitmap(orinalBitmap, 0, 0, paint);


        //绘制合并图片
        Bitmap resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(resultBitmap);
        Paint paint2 = new Paint();
        canvas.drawBitmap(targetBitmap, 0, 0, paint2);
        canvas.drawBitmap(resizeBitmap, x, y, paint2);
        // The intermediate bitmaps are no longer needed once they have been drawn into
        // resultBitmap.
        if (!resizeBitmap.isRecycled()) {
            resizeBitmap.recycle();
        }
        if (!targetBitmap.isRecycled()) {
            targetBitmap.recycle();
        }
        if (!targetBitmap.isRecycled()) {
            targetBitmap.recycle();
        }
        if (!orinalBitmap.isRecycled()) {
            orinalBitmap.isRecycled();
        }

        return resultBitmap;
    }
}

/*
 * Lets the user crop a still image to a target size or ratio, try GPU filters on it, and return
 * the saved crop to the caller, or pass a picked video on to a video crop screen. obtainData reads
 * the intent extras, builds a CropImageView in code and sets its frame ratio. It then either loads
 * the image, when sort is "NO_CHANGE", or hides the view. The confirm button then crops and writes
 * a file, or returns the incoming path as is; both finish with result code 3. A new gallery pick
 * rebuilds the crop view through clipImageView and switches sort to "NO_CHANGE". Fields path,
 * suffix, imageFormat, defaultBitmap and sort are shared state that each of these paths reads or
 * updates.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.adapter.FiltersAdapter;
import com.selnetec.chuangyingvso.index.bean.FilterEffect;
import com.selnetec.chuangyingvso.index.util.FilterDefaultDataNoAdjust;
import com.selnetec.chuangyingvso.index.util.GPUImageFilterTools;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.ZaoUtil;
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

public class CropActivity extends BaseActivity implements View.OnClickListener, LoadCallback, CancelAdapt {


    @BindView(R.id.imageView_back_cropvideo)
    ImageView imageView_back_cropvideo;
    @BindView(R.id.imageView_head_ok_cropvideo)
    ImageView imageView_head_ok_cropvideo;
    @BindView(R.id.iv_change)
    ImageView iv_change;
    @BindView(R.id.rl_cropImage)
    RelativeLayout rl_cropImage;
    @BindView(R.id.iv_crop_way)
    ImageView iv_crop_way;
    @BindView(R.id.rv_filter)
    RecyclerView rv_filter;
    /**
     * Created in code by initCropImageView and replaced on every new gallery pick, so it must be
     * re-read after clipImageView rather than cached elsewhere.
     */
    private CropImageView cropImageView;
    private Uri saveUri;
    private boolean isCrop;
    /**
     * "NO_CHANGE" means an image is in the crop view and confirm crops it; any other non-null
     * value makes confirm hand back the incoming path unchanged.
     */
    private String sort;
    /**
     * Pieces of path split on dots; only the last piece is used, as the extension, e.g.
     * "/sd/a.b.JPG" gives "JPG".
     */
    private String[] suffix = new String[2];
    private FiltersAdapter adapter;

    /**
     * Kept as strings and parsed with Float.parseFloat then truncated to int wherever used, so
     * "720.9" becomes 720.
     */
    private String width, height;

    /**
     * Code that initBiLi maps to a frame ratio when no width and height were passed; the default 0
     * gives a square frame.
     */
    private int screenSize;
    //裁剪模式 true：自定义裁剪    false：适应图像
    private boolean isClip = true;
    /**
     * Chooses which media type the gallery picker is opened with.
     */
    private boolean ae;
    private String path;

    public static final int FORMAT_PNG = 1;
    public static final int FORMAT_JPEG = 2;
    /**
     * Unfiltered bitmap captured on the first filter click, so every later filter is applied to
     * the original rather than on top of the previous one; cleared when a new image is loaded.
     */
    private Bitmap defaultBitmap;
    /**
     * FORMAT_PNG or FORMAT_JPEG from the decoded MIME type; drives both the output extension and
     * the compress format.
     */
    private int imageFormat;
    /**
     * Defaults to "-1", which onActivityResult treats as no duration and then refuses to forward a
     * video.
     */
    private String totalTime;
    private String aeId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropimage2);
        // Binding must follow setContentView, since the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
    }


    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        if (path != null) {
            suffix = path.split("\\.");
        } else {
            // This branch runs only when path is null, so the file is named "null", which normally
            // does not exist. Setup stops after finish().
            File file = new File("" + path);
            if (!file.exists()) {
                ToastUtil.show("文件不存在");
                finish();
                return;
            }
        }
        sort = intent.getStringExtra("sort");
        width = intent.getStringExtra("width");
        height = intent.getStringExtra("height");
        ae = intent.getBooleanExtra("ae", false);
        screenSize = intent.getIntExtra("screenSize", 0);
        totalTime = intent.getStringExtra("totalTime");
        if (totalTime == null) {
            totalTime = "-1";
        }
        // Has to run before the ratio setup below, which calls into cropImageView.
        initCropImageView();
        //初始化裁剪框大小
        if (width != null && height != null) {
            // Output size and frame ratio both use the truncated values, e.g. "1080.0" and
            // "1920.0" give a 1080x1920 output and a 1080:1920 frame.
            cropImageView.setOutputWidth((int) Float.parseFloat(width));
            cropImageView.setOutputHeight((int) Float.parseFloat(height));
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
        } else {
            /**
             * 未传入尺寸时按屏幕比例设置裁剪框
             */
            initBiLi(screenSize);


        }

        // Checked only after the crop view exists; a null sort ends the screen before any image is
        // loaded.
        if (sort == null) {
            ToastUtil.show("数据出错请重新登录");
            finish();
            return;
        }
        if (sort.equals("NO_CHANGE")) {
            isCrop = false;
            cropImageView.setVisibility(View.VISIBLE);
            File file = new File(path);
            // A file on disk goes through the crop view's own loader with this activity as
            // LoadCallback; otherwise path is parsed as a URI string and loaded through Glide.
            if (file.exists()) {

                Uri uri = Uri.fromFile(file);
                cropImageView.load(uri).execute(this);
            } else {
                GlideUtils.loadThumbDefault(getContext(), Uri.parse(path), cropImageView);
            }
        } else {
            // For any other sort the crop view stays hidden and confirm simply returns path.
            isCrop = true;
            cropImageView.setVisibility(View.GONE);
        }

        initLayoutManager();
        //获取图片保存时的格式
        imageFormat = getImageFormat();
    }

    private void initLayoutManager() {
        // Horizontal strip of filters; a click renders the chosen filter over defaultBitmap
        // off-screen with GPUImage, shows the result in the crop view and marks that index
        // selected in the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter.setLayoutManager(layoutManager);
        FilterDefaultDataNoAdjust filterData = new FilterDefaultDataNoAdjust();
        adapter = new FiltersAdapter(filterData.getFilters(), getContext(), 0);
        rv_filter.setAdapter(adapter);
        adapter.setClickListener(new FiltersAdapter.onClickListener() {
            @Override
            public void getFilter(final FilterEffect filterEffect) {
                // Only the first click captures the bitmap, so later clicks replace the filter
                // instead of compounding it.
                if (defaultBitmap == null) {
                    defaultBitmap = cropImageView.getImageBitmap();
                }
                GPUImage mGPUImage = new GPUImage(CropActivity.this);
                mGPUImage.setImage(defaultBitmap);
                mGPUImage.setFilter(GPUImageFilterTools.getFilter(CropActivity.this, filterEffect));
                Bitmap gpuImage = ZaoUtil.getGpuImageBitmap(mGPUImage);
                cropImageView.setImageBitmap(gpuImage);
                adapter.update(filterEffect.getIndex());
            }
        });
    }

    /**
     * 判断图片保存为png还是jpg
     */
    private int getImageFormat() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated; outMimeType such as
        // "image/png" selects PNG, and any other or null type falls back to JPEG.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (mimeType != null && mimeType.contains("png")) {
            return FORMAT_PNG;
        } else {
            return FORMAT_JPEG;
        }
    }

    /**
     * 初始化裁剪框
     */
    private void initCropImageView() {
        // A new view each call; the caller must remove the previous one from rl_cropImage first,
        // as clipImageView does.
        cropImageView = new CropImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.relativeLayout_headTitle_cropvideo);
        params.addRule(RelativeLayout.ABOVE, R.id.rl_menu_crop_image);
        params.setMargins(20, 40, 20, 20);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(params);
        cropImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rl_cropImage.addView(cropImageView);
        // Stops the view from saving and restoring its own instance state, so a rebuilt activity
        // does not restore an earlier image or frame.
        cropImageView.setSaveEnabled(false);
        cropImageView.setSaveFromParentEnabled(false);
        /**
         * 设置引导线和选择框不可见
         */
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back_cropvideo:
                finish();
                break;
            case R.id.imageView_head_ok_cropvideo:
                // Only an image loaded into the crop view is cropped; otherwise the else branch
                // passes path straight back.
                if (sort.equals("NO_CHANGE")) {

                    // Acceptance is by file extension, while the saved format comes from the
                    // decoded MIME type, so a ".jpg" name holding PNG data is saved as png.
                    String type = suffix[suffix.length - 1];
                    /**
                     * 只支持jpg和png格式
                     */
                    if (!type.equals("jpg") && !type.equals("jpeg") && !type.equals("JPEG") && !type.equals("JPG") && !type.equals("png") && !type.equals("PNG") && !type.equals("Png")) {
                        ToastUtil.show(R.string.image_format_mistake);
                        return;
                    }
                    String postfix = "jpg";
                    if (imageFormat == FORMAT_PNG) {
                        postfix = "png";
                    }
                    // Makes sure App.cropDir exists before a file named by the current time in
                    // milliseconds is created in it.
                    createCropImageCache(App.cropDir);
                    final File file = FileUtil.generateFile(App.cropDir + System.currentTimeMillis() + "." + postfix);
                    if (file != null) {
                        saveUri = Uri.parse(file.getPath());
                        // The file is written by saveBitmapToSD inside CropCallback.onSuccess; the
                        // caller then gets result code 3 with the new path, the source path, and
                        // the crop mode as the string "true" or "false".
                        cropImageView.startCrop(saveUri, new CropCallback() {
                            @Override
                            public void onSuccess(Bitmap cropped) {
                                //手动保存图片
                                saveBitmapToSD(cropped, file.getAbsolutePath());
                                Intent intent = new Intent();
                                intent.putExtra("path", file.getPath());
                                intent.putExtra("originPath", path);
                                intent.putExtra("isClip", "" + isClip);
                                setResult(3, intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(e.getMessage());
                            }
                        }, new SaveCallback() {
                            @Override
                            public void onSuccess(Uri outputUri) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                    } else {
                        ToastUtil.show("文件创建失败");
                    }
                } else {
                    // Passthrough case: same result code 3, but only the original path is
                    // returned.
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(3, intent);
                    finish();
                }
                break;
            case R.id.iv_change:
                skipToGallery();
                break;
            //更换裁剪模式
            case R.id.iv_crop_way:
                // Toggles between FIT_IMAGE, which frames the whole image, and the ratio
                // obtainData chose, reapplied from width and height or from screenSize.
                if (isClip) {
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    isClip = false;
                    iv_crop_way.setImageResource(R.mipmap.icon_custom_crop);
                } else {
                    if (width != null && height != null) {
                        cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));
                    } else {
                        initBiLi(screenSize);
                    }
                    cropImageView.setEnabled(true);
                    isClip = true;
                    iv_crop_way.setImageResource(R.mipmap.icon_crop_custom);
                }
                break;
        }
    }

    /**
     * 保存图片到本地
     */
    private void saveBitmapToSD(Bitmap bitmap, String name) {
        File outFile = new File(name);
        // Any file already at the name is removed, then the bitmap is written at quality 100 in
        // the format matching imageFormat; an IOException is only printed, so the caller still
        // returns the path.
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            outFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(outFile);
            //保存图片格式
            if (imageFormat == FORMAT_PNG) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除之前的图片，加上一个新的裁剪控件
     */
    private void clipImageView(Uri uri) {
        // The new view starts with default settings, so output size and ratio are set again before
        // loading, and defaultBitmap is reset so filters start from the new image.
        rl_cropImage.removeView(cropImageView);
        initCropImageView();
        defaultBitmap = null;
        if (width != null && height != null) {
            cropImageView.setOutputWidth((int) Float.parseFloat(width));//裁剪输出宽度
            cropImageView.setOutputHeight((int) Float.parseFloat(height));//裁剪输出高度
            cropImageView.setCustomRatio((int) Float.parseFloat(width), (int) Float.parseFloat(height));//裁剪框比例
        } else {
            /**
             * 未传入尺寸时按屏幕比例设置裁剪框
             */
            initBiLi(screenSize);
        }

        cropImageView.load(uri).execute(this);
        File file = new File(path);
        saveUri = Uri.fromFile(file);
        // Switching sort to "NO_CHANGE" makes the confirm button crop the newly loaded image
        // instead of passing the path through.
        sort = "NO_CHANGE";
    }

    /**
     * 跳到相册
     */
    private void skipToGallery() {
        // Single-select picker with a camera tile and three columns; the pick comes back in
        // onActivityResult under request code 2.
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig mediaSelectConfig = new MediaSelectConfig();
        //根据是否ae选择资源类型
        if (ae) {
            mediaSelectConfig.setMediaType(12);
        } else {
            mediaSelectConfig.setMediaType(10);
        }
        mediaSelectConfig.setShowCamera(true);
        mediaSelectConfig.setImageSpanCount(3);
        mediaSelectConfig.setSelectMode(0);
        imageSelector.setMediaConfig(mediaSelectConfig);
        imageSelector.startImageAction(this, 2);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Request 2 takes the first selected path; a non-mp4 file is loaded for cropping, an mp4
        // is forwarded to CropVideoActivity only when a duration was supplied.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    path = result.get(0);
                    if (!path.endsWith("mp4")) {
                        // suffix and imageFormat are recomputed before the view is rebuilt because
                        // the confirm button relies on both.
                        suffix = path.split("\\.");
                        imageFormat = getImageFormat();
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        clipImageView(uri);
                    } else {
                        if (Integer.parseInt(totalTime) != -1) {
                            intent.setClass(this, CropVideoActivity.class);
                            // Width and height must both be present here, since they are parsed
                            // without a null check.
                            bundle.putFloat("height", Float.parseFloat(height));
                            bundle.putFloat("width", Float.parseFloat(width));
                            bundle.putString("path", path);
                            bundle.putString("duration", totalTime);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 10);
                        } else {
                            ToastUtil.show(R.string.ae_hint);
                        }
                    }
                }
                break;
            // The video crop result is handed up with result code 10 and this screen closes; the
            // intent carries VideoEditActivity as its class.
            case 10:
                if (data != null) {
                    String result = data.getStringExtra("path");
                    intent.setClass(this, VideoEditActivity.class);
                    intent.putExtra("path", result);
                    setResult(10, intent);
                    finish();
                }
                break;
        }

        // Checked apart from the request-code switch, so any result with code 1 and data replaces
        // path and shows the decoded bitmap.
        if (resultCode == 1) {
            if (data != null) {
                path = data.getExtras().getString("path");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                cropImageView.setImageBitmap(bitmap);
                cropImageView.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Codes 1 and 6 give 9:16, 2 and 5 give 16:9, and 3 or any other value, including the default
     * 0, gives a square frame.
     */
    public void initBiLi(int i) {
        if (i == 1) {
            //竖9：16
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (i == 2) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else if (i == 3) {
            //竖1：1
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (i == 6) {
            //竖9：16
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        } else if (i == 5) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        } else {
            //竖1：1
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }
    }

    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    private void createCropImageCache(String name) {
        // Creates the directory together with any missing parents when it is absent.
        File file = new File(name);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}

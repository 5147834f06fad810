// Stands in for jhworks ImageSelect (com.jhworks.library) ImageSelector: starts the picker activity for a result.
package com.jhworks.library;

import android.app.Activity;
import android.content.Intent;

import com.jhworks.library.bean.MediaSelectConfig;

public class ImageSelector {
    /** Result extra: ArrayList<String> of the chosen file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private MediaSelectConfig config = new MediaSelectConfig();

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector setMediaConfig(MediaSelectConfig config) {
        this.config = config;
        return this;
    }

    /** Images, unless the config names another media type. */
    public void startImageAction(Activity activity, int requestCode) {
        start(activity, requestCode, MediaSelectConfig.TYPE_IMAGE);
    }

    /** Videos, unless the config names another media type. */
    public void startVideoAction(Activity activity, int requestCode) {
        start(activity, requestCode, MediaSelectConfig.TYPE_VIDEO);
    }

    private void start(Activity activity, int requestCode, int defaultType) {
        if (config.mediaType == 0) {
            config.mediaType = defaultType;
        }
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }
}

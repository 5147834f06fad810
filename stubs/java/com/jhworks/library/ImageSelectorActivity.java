// Stands in for jhworks ImageSelect's picker screen: lists the image or video files of shared storage and returns the chosen paths.
package com.jhworks.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_CONFIG = "media_select_config";
    private static final int MAX_DEPTH = 6;
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "webp", "gif"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "mkv", "webm", "mov"};

    private MediaSelectConfig config;
    private final List<String> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button doneButton;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MediaSelectConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new MediaSelectConfig();
            config.mediaType = MediaSelectConfig.TYPE_IMAGE;
        }
        int span = Math.max(1, config.spanCount);
        cellSize = getResources().getDisplayMetrics().widthPixels / span;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(config.mediaType == MediaSelectConfig.TYPE_IMAGE ? "选择图片"
                : config.mediaType == MediaSelectConfig.TYPE_VIDEO ? "选择视频" : "选择图片或视频");
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWith(selected));
        doneButton.setVisibility(config.selectMode == MediaSelectConfig.MODE_MULTI ? View.VISIBLE : View.GONE);
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        adapter = new FileAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(files.get(position)));
        TextView empty = new TextView(this);
        empty.setText("正在查找…");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        setContentView(root);
        updateDone();

        new Thread(() -> {
            List<File> found = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), 0, found);
            found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            runOnUiThread(() -> {
                for (File f : found) files.add(f.getAbsolutePath());
                empty.setText("没有找到文件");
                adapter.notifyDataSetChanged();
            });
        }, "ImageSelectorScan").start();
    }

    /** Files of the configured media type under dir, down to MAX_DEPTH; hidden folders skipped. */
    private void scan(File dir, int depth, List<File> out) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH) scan(f, depth + 1, out);
            } else if (wanted(f.getName())) {
                out.add(f);
            }
        }
    }

    private boolean wanted(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        boolean image = contains(IMAGE_EXT, ext), video = contains(VIDEO_EXT, ext);
        switch (config.mediaType) {
            case MediaSelectConfig.TYPE_VIDEO:
                return video;
            case MediaSelectConfig.TYPE_ALL:
                return image || video;
            default:
                return image;
        }
    }

    private static boolean contains(String[] list, String s) {
        for (String e : list) if (e.equals(s)) return true;
        return false;
    }

    /** Single mode returns the file at once; multi mode toggles it, up to the max count. */
    private void onPick(String path) {
        if (config.selectMode != MediaSelectConfig.MODE_MULTI) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxCount) {
            Toast.makeText(this, "最多选择" + config.maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + config.maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView name = new TextView(ImageSelectorActivity.this);
                name.setTextColor(Color.WHITE);
                name.setBackgroundColor(0x88000000);
                name.setSingleLine(true);
                cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                TextView mark = new TextView(ImageSelectorActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF2196F3);
                mark.setPadding(12, 4, 12, 4);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = files.get(position);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into((ImageView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText(new File(path).getName());
            int index = selected.indexOf(path);
            TextView mark = (TextView) cell.getChildAt(2);
            mark.setText(String.valueOf(index + 1));
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}

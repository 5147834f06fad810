/*
 * List adapter for a font picker, backed by a list of font beans. getView reuses rows through a
 * holder stored in the view tag, then styles the row by the bean's catid. A catid of 0 gives a
 * heading, 1 gives a heading with its hint shown, and any other value gives a font entry with a
 * preview image and a status icon. On each bind of a font entry, judgeFontExits scans the
 * directory at App.fontDir for a file named from the bean's name plus the extension of its
 * download URL. The icon shows complete when that file exists and download when it does not.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.util.GlideUtils;

import java.io.File;
import java.util.List;

public class FontsSelectPotserAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given; getCount, getItem and getView read it on every call.
     */
    private List<FontsNewBean.ListBean.FontlistBean> mDataList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The font directory is listed afresh on every judgeFontExits call; no listing is cached.
     */
    private File file;
    // 跳过内存缓存的开关
    private RequestOptions requestOptions;

    public FontsSelectPotserAdapter(List<FontsNewBean.ListBean.FontlistBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        file = new File(App.fontDir);
        requestOptions = RequestOptions.skipMemoryCacheOf(true);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        FontsNewBean.ListBean.FontlistBean fontlistBean = mDataList.get(position);
        // A recycled row comes back with its holder in the tag. A new row is inflated against
        // parent without attaching, because the list attaches it itself.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_fontselect, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each of the three branches sets the visibility of all five views, because a recycled row
        // keeps whatever state its previous item left.
        if (fontlistBean.getCatid() == 0) {
            viewHolder.textView_category.setTextColor(context.getResources().getColor(R.color.color_1F94F1));
            viewHolder.textView_category.setTextSize(18f);
            viewHolder.textView_category.setVisibility(View.VISIBLE);
            viewHolder.textView_hint.setVisibility(View.INVISIBLE);
            viewHolder.imageView_download.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.INVISIBLE);
            viewHolder.textView_category.setText(fontlistBean.getTitle());
            viewHolder.view_line.setVisibility(View.INVISIBLE);
        } else if (fontlistBean.getCatid() == 1) {
            viewHolder.textView_category.setTextColor(context.getResources().getColor(R.color.color_1F94F1));
            viewHolder.textView_category.setTextSize(18f);
            viewHolder.textView_category.setText(fontlistBean.getTitle());
            viewHolder.textView_category.setVisibility(View.VISIBLE);
            viewHolder.textView_hint.setVisibility(View.VISIBLE);
            viewHolder.imageView_download.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.INVISIBLE);
            viewHolder.view_line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.textView_category.setVisibility(View.INVISIBLE);
            viewHolder.textView_hint.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.VISIBLE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
            GlideUtils.loadOptionThumb(context, fontlistBean.getFontimg_new(), viewHolder.imageView_font, requestOptions);
            Log.e("jlasdjflajsfjdsjfladsjf", fontlistBean.getFontimg_new());
            viewHolder.imageView_font.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView_download.setVisibility(View.VISIBLE);
            //判断该字体是否已下载，已下载显示完成图标，未下载显示下载图标
            String downloadUrl = fontlistBean.getFonturl();
            // Takes the last path segment of the URL: ".../fonts/abc.ttf" gives "abc.ttf". A URL
            // with no "/" is used whole, since lastIndexOf returns -1.
            String fontFile = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            // The extension is the part after the last dot; a name with no dot is used whole.
            String fontName = fontFile.substring(fontFile.lastIndexOf(".") + 1);
            // The file looked for combines the bean's name, not the URL's file name, with that
            // extension. For example, name "Hei" and a URL ending "abc.ttf" check for "Hei.ttf".
            if (judgeFontExits(fontlistBean.getName() + "." + fontName)) {
                viewHolder.imageView_download.setImageResource(R.mipmap.complete);
            } else {
                viewHolder.imageView_download.setImageResource(R.mipmap.download);
            }
        }
        return convertView;
    }

    //判断字体是否存在
    public boolean judgeFontExits(String fontName) {
        // listFiles returns null when the directory is missing or cannot be read, and that counts
        // as not downloaded.
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // This is an exact, case-sensitive comparison of the file name only, with no directory
            // part.
            if (file.getName().equals(fontName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * ButterKnife.bind fills these fields through the generated binding class, which assigns them
     * directly, so they are not private.
     */
    class ViewHolder {
        @BindView(R.id.textView_hint)
        TextView textView_hint;
        @BindView(R.id.textView_category)
        TextView textView_category;
        @BindView(R.id.imageView_font)
        ImageView imageView_font;
        @BindView(R.id.imageView_download)
        ImageView imageView_download;
        @BindView(R.id.view_line)
        View view_line;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

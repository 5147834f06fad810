/*
 * Extends Android's ImageSpan with a public int index and a public String path, so an image placed
 * in styled text carries both values along with its drawing. Every constructor only forwards its
 * arguments to the matching ImageSpan constructor and does not touch index or path. Those two
 * fields start at 0 and null, and they can be read or changed either directly or through the
 * accessors.
 */
package com.selnetec.chuangyingvso.index.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class PauseImageSpan extends ImageSpan {

	public int index;

	public String path;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public PauseImageSpan(Drawable d) {
		super(d);
	}

	public PauseImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	public PauseImageSpan(Drawable d, int verticalAlignment) {
		super(d, verticalAlignment);
	}

	public PauseImageSpan(Drawable d, String source) {
		super(d, source);
	}

	public PauseImageSpan(Context context, Uri uri) {
		super(context, uri);
	}

	public PauseImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public PauseImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
	}

	public PauseImageSpan(Drawable d, String source, int verticalAlignment) {
		super(d, source, verticalAlignment);
	}

	public PauseImageSpan(Context context, Uri uri, int verticalAlignment) {
		super(context, uri, verticalAlignment);
	}

	public PauseImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}
}

/*
 * Describes one template entry: an id and title as strings, thumbnail, GIF thumbnail and audio
 * URLs, a video field of any type, int sizes, float thumbnail dimensions, an int tid, a font name
 * and an int font direction. It implements Serializable, so a whole entry can be written and read
 * back through Java serialization. That works only if whatever is stored in the Object field is
 * also serializable.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;

public class TemplateBean implements Serializable {

		private String id;
		private String title;
		private String thumb;
		private String audio_url;
		/**
		 * Declared as Object, mp4_url can hold a string or any other value, including null, so
		 * readers must check its type before casting.
		 */
		private Object mp4_url;
		private String gif_thumb;
		/**
		 * h_size and w_size are ints while the thumbnail sizes are floats, so a ratio such as
		 * 720/1280 must use floating point; in int arithmetic it gives 0.
		 */
		private int h_size;
		private int w_size;
		private float thumb_width;
		private float thumb_height;
		private String create_thumb;
		private int tid;
		private String font_name;
		private int font_direction;


		public int getTid() {
				return tid;
		}

		public void setTid(int tid) {
				this.tid = tid;
		}

		public String getId() {
				return id;
		}

		public void setId(String id) {
				this.id = id;
		}

		public String getTitle() {
				return title;
		}

		public void setTitle(String title) {
				this.title = title;
		}

		public String getThumb() {
				return thumb;
		}

		public void setThumb(String thumb) {
				this.thumb = thumb;
		}

		public String getAudio_url() {
				return audio_url;
		}

		public void setAudio_url(String audio_url) {
				this.audio_url = audio_url;
		}

		public Object getMp4_url() {
				return mp4_url;
		}

		public void setMp4_url(Object mp4_url) {
				this.mp4_url = mp4_url;
		}

		public String getGif_thumb() {
				return gif_thumb;
		}

		public void setGif_thumb(String gif_thumb) {
				this.gif_thumb = gif_thumb;
		}

		public int getH_size() {
				return h_size;
		}

		public void setH_size(int h_size) {
				this.h_size = h_size;
		}

		public int getW_size() {
				return w_size;
		}

		public void setW_size(int w_size) {
				this.w_size = w_size;
		}

		public float getThumb_width() {
				return thumb_width;
		}

		public void setThumb_width(float thumb_width) {
				this.thumb_width = thumb_width;
		}

		public float getThumb_height() {
				return thumb_height;
		}

		public void setThumb_height(float thumb_height) {
				this.thumb_height = thumb_height;
		}

		public String getCreate_thumb() {
				return create_thumb;
		}

		public void setCreate_thumb(String create_thumb) {
				this.create_thumb = create_thumb;
		}

		public String getFont_name() {
				return font_name;
		}

		public void setFont_name(String font_name) {
				this.font_name = font_name;
		}

		public int getFont_direction() {
				return font_direction;
		}

		public void setFont_direction(int font_direction) {
				this.font_direction = font_direction;
		}

}

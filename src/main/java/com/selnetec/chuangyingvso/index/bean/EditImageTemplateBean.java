/*
 * Groups a title, several media URL strings and an ordered list of EditImageBean items for one
 * image template. Every string goes through a matching getter and setter with no checks, so any of
 * them may be null or empty. The list is the only field given a starting value, and getList
 * returns that same instance, so a caller that adds to the returned list changes this bean
 * directly.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.ArrayList;
import java.util.List;

public class EditImageTemplateBean {
		private String title;
		private String mp4_url;
		private String bgmusic_url;
		private String end_url;
		private String titles_url;
		private String download_url;
		private String imgBgUrl;
		private String ttsUrl;
		/**
		 * Starting as an empty ArrayList means getList returns null only if setList was given
		 * null.
		 */
		List<EditImageBean> list = new ArrayList<>();

		public String getTtsUrl() {
				return ttsUrl;
		}

		public void setTtsUrl(String ttsUrl) {
				this.ttsUrl = ttsUrl;
		}

		public String getImgBgUrl() {
				return imgBgUrl;
		}

		public void setImgBgUrl(String imgBgUrl) {
				this.imgBgUrl = imgBgUrl;
		}

		public String getDownload_url() {
				return download_url;
		}

		public void setDownload_url(String download_url) {
				this.download_url = download_url;
		}

		public String getTitles_url() {
				return titles_url;
		}

		public void setTitles_url(String titles_url) {
				this.titles_url = titles_url;
		}

		public String getEnd_url() {
				return end_url;
		}

		public void setEnd_url(String end_url) {
				this.end_url = end_url;
		}

		public String getBgmusic_url() {
				return bgmusic_url;
		}

		public void setBgmusic_url(String bgmusic_url) {
				this.bgmusic_url = bgmusic_url;
		}

		public String getMp4_url() {
				return mp4_url;
		}

		public void setMp4_url(String mp4_url) {
				this.mp4_url = mp4_url;
		}

		public String getTitle() {
				return title;
		}

		public void setTitle(String title) {
				this.title = title;
		}

		public List<EditImageBean> getList() {
				return list;
		}

		public void setList(List<EditImageBean> list) {
				this.list = list;
		}
}

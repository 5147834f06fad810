/*
 * Models a template work in two parts: a WorkinfoBean with the work's summary values and media
 * URLs, and a list of WorklistBean pages, each with a thumbnail, a background and elements. The
 * nested classes are static, so they can be created without an outer instance. Several number
 * fields are doubles, so a whole number such as 12 is held as 12.0 and needs a cast before it can
 * be compared as an int. Both top-level fields stay null until set.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

public class SuperTemplateDetailBean {

		private WorkinfoBean workinfo;
		private List<WorklistBean> worklist;

		public WorkinfoBean getWorkinfo() {
				return workinfo;
		}

		public void setWorkinfo(WorkinfoBean workinfo) {
				this.workinfo = workinfo;
		}

		public List<WorklistBean> getWorklist() {
				return worklist;
		}

		public void setWorklist(List<WorklistBean> worklist) {
				this.worklist = worklist;
		}

		/**
		 * Summary values for one work: ids, title, thumbnail, status and payment numbers, device
		 * and version strings, a creation time, and URLs for titles, ending, background music,
		 * video and download.
		 */
		public static class WorkinfoBean {

				private String userid;
				private String title;
				private String tid;
				/**
				 * catid_new, status, is_pay and create_time are doubles. A value of 3 reads back
				 * as 3.0, and even 1,600,000,000 is held exactly, because doubles represent every
				 * integer up to 2^53.
				 */
				private double catid_new;
				private String thumb;
				private double status;
				/**
				 * is_pay is a number rather than a boolean, so callers must test it against a
				 * numeric value.
				 */
				private double is_pay;
				private String download_url;
				private String drivers;
				private String version;
				private String mobile_type;
				private double create_time;
				private String titles_url;
				private String end_url;
				private String bgmusic_url;
				private String mp4_url;
				/**
				 * works_id is a String here, while SaveWorksBean holds works_id as an int, so
				 * moving it between them needs a conversion such as Integer.parseInt, which throws
				 * on non-numeric text.
				 */
				private String works_id;
				/**
				 * As a wildcard list, scene returns its items as Object, so readers must cast
				 * them; only null can be added through this type.
				 */
				private List<?> scene;

				public String getUserid() {
						return userid;
				}

				public void setUserid(String userid) {
						this.userid = userid;
				}

				public String getTitle() {
						return title;
				}

				public void setTitle(String title) {
						this.title = title;
				}

				public String getTid() {
						return tid;
				}

				public void setTid(String tid) {
						this.tid = tid;
				}

				public double getCatid_new() {
						return catid_new;
				}

				public void setCatid_new(double catid_new) {
						this.catid_new = catid_new;
				}

				public String getThumb() {
						return thumb;
				}

				public void setThumb(String thumb) {
						this.thumb = thumb;
				}

				public double getStatus() {
						return status;
				}

				public void setStatus(double status) {
						this.status = status;
				}

				public double getIs_pay() {
						return is_pay;
				}

				public void setIs_pay(double is_pay) {
						this.is_pay = is_pay;
				}

				public String getDownload_url() {
						return download_url;
				}

				public void setDownload_url(String download_url) {
						this.download_url = download_url;
				}

				public String getDrivers() {
						return drivers;
				}

				public void setDrivers(String drivers) {
						this.drivers = drivers;
				}

				public String getVersion() {
						return version;
				}

				public void setVersion(String version) {
						this.version = version;
				}

				public String getMobile_type() {
						return mobile_type;
				}

				public void setMobile_type(String mobile_type) {
						this.mobile_type = mobile_type;
				}

				public double getCreate_time() {
						return create_time;
				}

				public void setCreate_time(double create_time) {
						this.create_time = create_time;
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

				public String getWorks_id() {
						return works_id;
				}

				public void setWorks_id(String works_id) {
						this.works_id = works_id;
				}

				public List<?> getScene() {
						return scene;
				}

				public void setScene(List<?> scene) {
						this.scene = scene;
				}
		}

		/**
		 * One page of the work: id and t_id as doubles, a thumbnail, a background string and the
		 * page's element list.
		 */
		public static class WorklistBean {

				private double id;
				private double t_id;
				private String thumb;
				private String background;
				/**
				 * Typed as List<EditImageBean>, the same type EditImageTemplateBean uses, so a
				 * page's elements can go into that bean's list without conversion.
				 */
				private List<EditImageBean> elementsd;

				public double getId() {
						return id;
				}

				public void setId(double id) {
						this.id = id;
				}

				public double getT_id() {
						return t_id;
				}

				public void setT_id(double t_id) {
						this.t_id = t_id;
				}

				public String getThumb() {
						return thumb;
				}

				public void setThumb(String thumb) {
						this.thumb = thumb;
				}

				public String getBackground() {
						return background;
				}

				public void setBackground(String background) {
						this.background = background;
				}

				public List<EditImageBean> getElementsd() {
						return elementsd;
				}

				public void setElementsd(List<EditImageBean> elementsd) {
						this.elementsd = elementsd;
				}

				/**
				 * Static nested value class for one element: a numeric type, text content and
				 * style strings, position and size as doubles, a font name and URL, an image URL
				 * and a lock flag.
				 */
				public static class ElementsdBean {

						/**
						 * Because type is a double, type == 1 still works (the int widens to 1.0),
						 * but a switch statement cannot take it.
						 */
						private double type;
						private String txtContent;
						private String txtSize;
						/**
						 * The text size, colour, stroke colour and stroke width are strings, as in
						 * LocalTextParam, so these values can be copied across without conversion.
						 */
						private String txtColor;
						private String mStrokeColor;
						private String mStrokeWidth;
						/**
						 * left, top, width and high are doubles with no range or sign check.
						 */
						private double left;
						private double top;
						private double width;
						private double high;
						private String fontname;
						private String fonturl;
						private String url;
						private boolean isLock;

						public double getType() {
								return type;
						}

						public void setType(double type) {
								this.type = type;
						}

						public boolean isIsLock() {
								return isLock;
						}

						public void setIsLock(boolean isLock) {
								this.isLock = isLock;
						}

						public double getWidth() {
								return width;
						}

						public void setWidth(double width) {
								this.width = width;
						}

						public double getHigh() {
								return high;
						}

						public void setHigh(double high) {
								this.high = high;
						}

						public double getLeft() {
								return left;
						}

						public void setLeft(double left) {
								this.left = left;
						}

						public double getTop() {
								return top;
						}

						public void setTop(double top) {
								this.top = top;
						}

						public String getUrl() {
								return url;
						}

						public void setUrl(String url) {
								this.url = url;
						}

						public String getTxtContent() {
								return txtContent;
						}

						public void setTxtContent(String txtContent) {
								this.txtContent = txtContent;
						}

						public String getTxtSize() {
								return txtSize;
						}

						public void setTxtSize(String txtSize) {
								this.txtSize = txtSize;
						}

						public String getTxtColor() {
								return txtColor;
						}

						public void setTxtColor(String txtColor) {
								this.txtColor = txtColor;
						}

						/**
						 * The accessors keep the field's leading m, as in getMStrokeColor and
						 * getMStrokeWidth.
						 */
						public String getMStrokeColor() {
								return mStrokeColor;
						}

						public void setMStrokeColor(String mStrokeColor) {
								this.mStrokeColor = mStrokeColor;
						}

						public String getMStrokeWidth() {
								return mStrokeWidth;
						}

						public void setMStrokeWidth(String mStrokeWidth) {
								this.mStrokeWidth = mStrokeWidth;
						}

						public String getFontname() {
								return fontname;
						}

						public void setFontname(String fontname) {
								this.fontname = fontname;
						}

						public String getFonturl() {
								return fonturl;
						}

						public void setFonturl(String fonturl) {
								this.fonturl = fonturl;
						}
				}
		}
}

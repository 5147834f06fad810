/*
 * Holds one page of template results (the page number, the page count and a list of
 * TemplateListBean items) and can travel in an Android Parcel. writeToParcel writes page, pages
 * and the list in that order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Changing one order without the other would misread the data.
 */
package com.selnetec.chuangyingvso.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TemplateIndexBean implements Serializable, Parcelable {

		private int page;
		private int pages;
		private List<TemplateDetailBean.ListBean.TemplateListBean> list;

		public int getPage() {
				return page;
		}

		public void setPage(int page) {
				this.page = page;
		}

		public int getPages() {
				return pages;
		}

		public void setPages(int pages) {
				this.pages = pages;
		}

		public List<TemplateDetailBean.ListBean.TemplateListBean> getList() {
				return list;
		}

		public void setList(List<TemplateDetailBean.ListBean.TemplateListBean> list) {
				this.list = list;
		}

		protected TemplateIndexBean(Parcel in) {
				page = in.readInt();
				pages = in.readInt();
				// createTypedArrayList rebuilds each item with TemplateListBean's own CREATOR, so
				// that item type must itself be Parcelable.
				list = in.createTypedArrayList(TemplateDetailBean.ListBean.TemplateListBean.CREATOR);
		}

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(page);
				dest.writeInt(pages);
				dest.writeTypedList(list);
		}

		public static final Creator<TemplateIndexBean> CREATOR = new Creator<TemplateIndexBean>() {
				@Override
				public TemplateIndexBean createFromParcel(Parcel in) {
						return new TemplateIndexBean(in);
				}

				@Override
				public TemplateIndexBean[] newArray(int size) {
						return new TemplateIndexBean[size];
				}
		};
}

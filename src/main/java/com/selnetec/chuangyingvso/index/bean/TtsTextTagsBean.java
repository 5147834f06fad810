/*
 * Wraps a list of TtsTextTagsItemBean entries, the same shape as DigitalGifBean; the list stays
 * null until it is set.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

public class TtsTextTagsBean {

		private List<TtsTextTagsItemBean> list;

		public List<TtsTextTagsItemBean> getList() {
				return list;
		}

		public void setList(List<TtsTextTagsItemBean> list) {
				this.list = list;
		}
}

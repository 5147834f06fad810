/*
 * Wraps a list of TtsTextTagsItemBean items behind one getter and setter; the list stays null
 * until it is set.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

public class DigitalGifBean {
		private List<TtsTextTagsItemBean> list;

		public List<TtsTextTagsItemBean> getList() {
				return list;
		}

		public void setList(List<TtsTextTagsItemBean> list) {
				this.list = list;
		}
}

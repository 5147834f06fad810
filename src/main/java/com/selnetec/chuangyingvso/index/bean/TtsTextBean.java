/*
 * Wraps a list of TtsTextItemBean entries behind one getter and setter; the list stays null until
 * it is set.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

public class TtsTextBean {
		private List<TtsTextItemBean> list;

		public List<TtsTextItemBean> getList() {
				return list;
		}

		public void setList(List<TtsTextItemBean> list) {
				this.list = list;
		}
}

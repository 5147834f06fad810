/*
 * Pairs a head-image URL string with a selection flag. The URL comes from the constructor, and the
 * flag starts false and changes only through setSelect.
 */
package com.selnetec.chuangyingvso.index.bean;

public class HeadSculptureBean {
		private String headSculptureUrlString;
		private boolean isSelect;

		public HeadSculptureBean(String headSculptureUrlString) {
				this.headSculptureUrlString = headSculptureUrlString;
		}

		public String getHeadSculptureUrlString() {
				return headSculptureUrlString;
		}

		public void setHeadSculptureUrlString(String headSculptureUrlString) {
				this.headSculptureUrlString = headSculptureUrlString;
		}

		public boolean isSelect() {
				return isSelect;
		}

		public void setSelect(boolean select) {
				isSelect = select;
		}
}

/*
 * Holds one boolean collect flag, false until set, behind a plain getter and setter.
 */
package com.selnetec.chuangyingvso.index.bean;

public class CollectionStatus {
		private boolean iscollect;

		public boolean isIscollect() {
				return iscollect;
		}

		public void setIscollect(boolean iscollect) {
				this.iscollect = iscollect;
		}
}

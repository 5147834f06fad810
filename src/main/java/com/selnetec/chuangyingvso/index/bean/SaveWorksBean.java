/*
 * Holds the int works_id, which is 0 until it is set.
 */
package com.selnetec.chuangyingvso.index.bean;

public class SaveWorksBean {
		private int works_id;

		public int getWorks_id() {
				return works_id;
		}

		public void setWorks_id(int works_id) {
				this.works_id = works_id;
		}
}

/*
 * Wraps a list of SpeakerTypeBean entries behind one getter and setter.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.ArrayList;
import java.util.List;

public class SpeakerTypeMainBean {
		/**
		 * Starting as an empty ArrayList means reads before setSpeakerTypeBeanList get an empty
		 * list rather than null.
		 */
		List<SpeakerTypeBean> speakerTypeBeanList = new ArrayList<>();

		public List<SpeakerTypeBean> getSpeakerTypeBeanList() {
				return speakerTypeBeanList;
		}

		public void setSpeakerTypeBeanList(List<SpeakerTypeBean> speakerTypeBeanList) {
				this.speakerTypeBeanList = speakerTypeBeanList;
		}
}

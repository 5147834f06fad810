/*
 * Describes one speaker entry: an int id, a string key, a name, a voice URL, an int head value, a
 * selection flag and an int play status. All of these are plain fields with getters and setters
 * and no logic. The selection flag is declared further down but behaves like the others.
 */
package com.selnetec.chuangyingvso.index.bean;

public class SpeakerBean {
		private int speakerId;
		private String speakerKey;
		/**
		 * Although its accessors are named for a URL, this field is an int and cannot hold a URL
		 * string.
		 */
		private int speakerHeadUrl;
		private String speakerVoiceUrl;
		private String speakerName;
		/**
		 * This file defines no meaning for the int codes; the field starts at 0.
		 */
		private int playStatus;

		public int getSpeakerId() {
				return speakerId;
		}

		public void setSpeakerId(int speakerId) {
				this.speakerId = speakerId;
		}

		public String getSpeakerKey() {
				return speakerKey;
		}

		public void setSpeakerKey(String speakerKey) {
				this.speakerKey = speakerKey;
		}

		public int getSpeakerHeadUrl() {
				return speakerHeadUrl;
		}

		public void setSpeakerHeadUrl(int speakerHeadUrl) {
				this.speakerHeadUrl = speakerHeadUrl;
		}

		public String getSpeakerVoiceUrl() {
				return speakerVoiceUrl;
		}

		public void setSpeakerVoiceUrl(String speakerVoiceUrl) {
				this.speakerVoiceUrl = speakerVoiceUrl;
		}

		public String getSpeakerName() {
				return speakerName;
		}

		public void setSpeakerName(String speakerName) {
				this.speakerName = speakerName;
		}

		private boolean isSelect;

		public boolean isSelect() {
				return isSelect;
		}

		public void setSelect(boolean select) {
				isSelect = select;
		}

		public int getPlayStatus() {
				return playStatus;
		}

		public void setPlayStatus(int playStatus) {
				this.playStatus = playStatus;
		}
}

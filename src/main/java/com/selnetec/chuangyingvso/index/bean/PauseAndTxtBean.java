/*
 * Pairs a text fragment with a flag marking whether it is a pause. The constructor sets both, and
 * the setters can replace them later.
 */
package com.selnetec.chuangyingvso.index.bean;

public class PauseAndTxtBean {
		private boolean isPause;
		private String txtString;

		public PauseAndTxtBean(boolean isPause,String txtString) {
				this.isPause = isPause;
				this.txtString=txtString;
		}

		public boolean isPause() {
				return isPause;
		}

		public void setPause(boolean pause) {
				isPause = pause;
		}

		public String getTxtString() {
				return txtString;
		}

		public void setTxtString(String txtString) {
				this.txtString = txtString;
		}
}

/*
 * Carries the content and styling of one text item: colours, stroke, size, box width and height,
 * alignment, font, shadow and spacing. The only constructor takes every value at once, and the
 * setters can change each one later. Sizes, dimensions and colours are kept as strings, so the
 * code that reads them must do any parsing into numbers or colours. Because it implements
 * Serializable, a whole instance can be written and read back through Java serialization.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;

public class LocalTextParam implements Serializable {
		/**
		 * These empty-string and numeric starting values never survive construction, because the
		 * only constructor assigns every field; a null argument leaves the field null.
		 */
		private String color = "";
		private String strokeColor = "";
		private String path = "";
		private String width = "";
		private String height = "";
		private String algin = "";
		private String content = "";
		/**
		 * Held as text such as "12", so a reader that converts it with Float.parseFloat gets an
		 * exception on an empty or non-numeric value.
		 */
		private String textSize = "12";
		private String strokeWidth = "0";
		private String fontName;
		/**
		 * The shadow offset, shadow alpha and spacing floats have no range check, so negative or
		 * oversized values are stored as given.
		 */
		private float shadowoffset;
		private float shadowalpha;
		private String shadowcolor;
		private float lineSpace;
		private float letterSpace;
		private String defalutTypeface;

		/**
		 * Arguments are assigned in the order they are declared, so callers must keep the many
		 * adjacent String parameters in that order; the compiler cannot catch a swapped colour and
		 * path.
		 */
		public LocalTextParam(String color, String strokeColor, String path, String width, String height,
		                      String algin, String content, String textSize, String strokeWidth, String fontName, float shadowoffset, float shadowalpha, String shadowcolor,float lineSpace,float letterSpace,String defalutTypeface) {
				this.color = color;
				this.strokeColor = strokeColor;
				this.path = path;
				this.width = width;
				this.height = height;
				this.algin = algin;
				this.content = content;
				this.textSize = textSize;
				this.strokeWidth = strokeWidth;
				this.fontName = fontName;
				this.shadowoffset = shadowoffset;
				this.shadowalpha = shadowalpha;
				this.shadowcolor = shadowcolor;
				this.lineSpace = lineSpace;
				this.letterSpace = letterSpace;
				this.defalutTypeface =defalutTypeface;
		}

		public float getShadowoffset() {
				return shadowoffset;
		}

		public void setShadowoffset(float shadowoffset) {
				this.shadowoffset = shadowoffset;
		}

		public float getShadowalpha() {
				return shadowalpha;
		}

		public void setShadowalpha(float shadowalpha) {
				this.shadowalpha = shadowalpha;
		}

		public String getShadowcolor() {
				return shadowcolor;
		}

		public void setShadowcolor(String shadowcolor) {
				this.shadowcolor = shadowcolor;
		}

		public String getColor() {
				return color;
		}

		public String getStrokeColor() {
				return strokeColor;
		}


		public String getPath() {
				return path;
		}

		public String getWidth() {
				return width;
		}

		public String getHeight() {
				return height;
		}

		public String getAlgin() {
				return algin;
		}

		public String getContent() {
				return content;
		}

		public String getTextSize() {
				return textSize;
		}

		public String getStrokeWidth() {
				return strokeWidth;
		}

		public void setColor(String color) {
				this.color = color;
		}

		public void setStrokeColor(String strokeColor) {
				this.strokeColor = strokeColor;
		}

		public void setPath(String path) {
				this.path = path;
		}

		public void setWidth(String width) {
				this.width = width;
		}

		public void setHeight(String height) {
				this.height = height;
		}

		public void setAlgin(String algin) {
				this.algin = algin;
		}

		public void setContent(String content) {
				this.content = content;
		}

		public void setTextSize(String textSize) {
				this.textSize = textSize;
		}

		public void setStrokeWidth(String strokeWidth) {
				this.strokeWidth = strokeWidth;
		}

		public String getFontName() {
				return fontName;
		}

		public void setFontName(String fontName) {
				this.fontName = fontName;
		}

		public float getLetterSpace() {
				return letterSpace;
		}

		public void setLetterSpace(float letterSpace) {
				this.letterSpace = letterSpace;
		}

		public float getLineSpace() {
				return lineSpace;
		}

		public void setLineSpace(float lineSpace) {
				this.lineSpace = lineSpace;
		}

		public String getDefalutTypeface() {
				return defalutTypeface;
		}

		public void setDefalutTypeface(String defalutTypeface) {
				this.defalutTypeface = defalutTypeface;
		}
}

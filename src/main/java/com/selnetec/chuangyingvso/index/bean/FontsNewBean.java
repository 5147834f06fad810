/*
 * Groups fonts under categories, each with its own font list. The font type is also used for
 * header rows made on the device, which is why catid and title have setters. name, fonturl and
 * fontimg_new have getters only.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Font categories with their fonts (v1/template/newfonts).
 */
public class FontsNewBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private List<FontlistBean> fontlist;

        public List<FontlistBean> getFontlist() {
            return fontlist;
        }

        /**
         * A font. The app also makes header rows of this type: catid 0 or 1 with a title.
         */
        public static class FontlistBean {
            /**
             * An int, 0 when not set, which is also one of the header-row values.
             */
            private int catid;
            private String title;
            private String name;
            /**
             * Address of the font file; read only.
             */
            private String fonturl;
            /**
             * Preview picture for the font; read only.
             */
            private String fontimg_new;

            public int getCatid() {
                return catid;
            }

            public void setCatid(int catid) {
                this.catid = catid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public String getFonturl() {
                return fonturl;
            }

            public String getFontimg_new() {
                return fontimg_new;
            }
        }
    }
}

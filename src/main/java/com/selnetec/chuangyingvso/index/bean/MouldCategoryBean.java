/*
 * Holds a list of categories, each an int id and a name, both read only; the list is null if the
 * object was never filled.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Material or AI template categories (v1/DigitalMaterial/category, v1/SdcnCategory/category).
 */
public class MouldCategoryBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

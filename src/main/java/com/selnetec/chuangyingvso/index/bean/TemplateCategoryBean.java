/*
 * Holds a list of categories, each an int id and a name. Unlike MouldCategoryBean, every field
 * here has a setter, so the list and its entries can be built or changed on the device.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Template categories of one type (v1/template/category).
 */
public class TemplateCategoryBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

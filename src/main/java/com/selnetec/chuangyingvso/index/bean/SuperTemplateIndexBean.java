package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * One page of picture templates (/v1/DigitalTemplate/index).
 */
public class SuperTemplateIndexBean {
    /**
     * Null until filled, as the field has no initializer; check it before iterating.
     */
    private List<TemplateBean> list;

    public List<TemplateBean> getList() {
        return list;
    }
}

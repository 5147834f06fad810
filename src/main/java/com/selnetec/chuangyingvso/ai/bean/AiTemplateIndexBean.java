/*
 * Holds the template list from one page of the AI template index response, exposed through
 * getList.
 */
package com.selnetec.chuangyingvso.ai.bean;

import com.selnetec.chuangyingvso.index.bean.TemplateBean;

import java.util.List;

/**
 * One page of AI templates (v1/SdcnTemplate/index).
 */
public class AiTemplateIndexBean {
    private List<TemplateBean> list;

    public List<TemplateBean> getList() {
        return list;
    }
}

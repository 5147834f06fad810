/*
 * Groups speakers under a type name; the list is created empty and getList returns that same
 * object, so callers add speakers through it.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of speakers; the list starts empty.
 */
public class SpeakerTypeBean {
    private String typeName;
    private List<SpeakerBean> list = new ArrayList<>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<SpeakerBean> getList() {
        return list;
    }
}

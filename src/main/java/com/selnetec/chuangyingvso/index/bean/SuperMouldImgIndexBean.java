package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Material pictures of one category (/v1/DigitalMaterial/index).
 */
public class SuperMouldImgIndexBean {
    /**
     * Each item's isSelect starts false; selection is kept on the device.
     */
    private List<MouldImgBean> list;

    public List<MouldImgBean> getList() {
        return list;
    }
}

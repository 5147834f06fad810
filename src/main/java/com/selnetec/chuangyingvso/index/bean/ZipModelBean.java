package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;

/**
 * Source zip of a template rendered on the device (v1/LocalRenderTemplate/getSource).
 * Serializable, as it travels in a Bundle.
 */
public class ZipModelBean implements Serializable {
    /**
     * All fields are Strings, so the bean serializes; a new field must be Serializable too.
     */
    private String url;
    private String zipname;
    private String name;
    private String hash;

    public String getUrl() {
        return url;
    }

    public String getZipname() {
        return zipname;
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }
}

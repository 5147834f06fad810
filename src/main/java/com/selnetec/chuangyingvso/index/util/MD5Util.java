package com.selnetec.chuangyingvso.index.util;

import com.selnetec.chuangyingvso.app.util.Md5Utils3;

/**
 * MD5 of text.
 */
public class MD5Util {

    /**
     * 32 lowercase hex digits of the MD5 of str's UTF-8 bytes.
     */
    public String md5Decode32(String str) {
        // The result and any null handling are those of Md5Utils3.backMD5.
        return Md5Utils3.backMD5(str);
    }
}

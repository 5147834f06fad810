/*
 * Carries the recharge reply: error and msg, then data with the fields of a WeChat payment order,
 * all read only.
 */
package com.selnetec.chuangyingvso.index.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of v2/account/rechargeWithCompanyAi for a WeChat payment: the order to hand to WeChat.
 */
public class ReChargeBean {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, a reserved word in Java, so the field is called packageX and
         * this Gson annotation maps the key onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String, not a number.
         */
        private String timestamp;
        private String sign;
        private String out_trade_no;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}

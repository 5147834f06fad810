/*
 * Holds one page of recharge records as read from JSON. Every field is private with a getter only,
 * so values come solely from deserialisation.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * One page of recharge records (v2/account/index).
 */
public class ChargeBean {
    /**
     * Null when the reply carries no list, so callers check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A recharge record; status 0 unpaid, 1 paid, other failed. The times are unix seconds.
     */
    public static class ListBean {
        private String original_price;
        private String trade_sn;
        private int status;
        /**
         * Times arrive as text, e.g. "1700000000" must be parsed to a long and multiplied by 1000
         * to give milliseconds.
         */
        private String create_time;
        private String pay_time;
        private String type;
        private String trade_name;

        public String getOriginal_price() {
            return original_price;
        }

        public String getTrade_sn() {
            return trade_sn;
        }

        public int getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getType() {
            return type;
        }

        public String getTrade_name() {
            return trade_name;
        }
    }
}

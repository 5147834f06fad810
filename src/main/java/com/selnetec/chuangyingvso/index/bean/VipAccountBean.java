/*
 * Holds the three lists of one membership offer reply. Personal and company plans share the
 * SvipListBean shape, and single-work offers are read by position. Gson leaves any list null when
 * its key is missing, so callers check before indexing.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Member plans, company member plans and single-work offers (v2/account/vipnewWithCompany).
 */
public class VipAccountBean {
    private List<SvipListBean> svip_list;
    private List<SvipListBean> company_svip_list;
    /**
     * Entries are read by index, so the reply must keep the order given on the getter and hold at
     * least three entries.
     */
    private List<SingleDiscountListNewBean> single_discount_list_new;

    public List<SvipListBean> getSvip_list() {
        return svip_list;
    }

    public List<SvipListBean> getCompany_svip_list() {
        return company_svip_list;
    }

    /**
     * Single-work offers: entry 0 photo albums, 1 cartoons, 2 words.
     */
    public List<SingleDiscountListNewBean> getSingle_discount_list_new() {
        return single_discount_list_new;
    }

    /**
     * A member plan; current "1" marks the preselected one.
     */
    public static class SvipListBean {
        private String name;
        private String money;
        /**
         * A string compared with "1", not a boolean, so any other text counts as not preselected.
         */
        private String current;
        private String product_id;
        private String video_desc;
        private String desc;
        private String bottom_desc;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getCurrent() {
            return current;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getVideo_desc() {
            return video_desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getBottom_desc() {
            return bottom_desc;
        }
    }

    /**
     * A single-work offer whose amounts all stay as text.
     */
    public static class SingleDiscountListNewBean {
        private String original_money;
        private String discounts;
        private String money;
        private String product_id;

        public String getOriginal_money() {
            return original_money;
        }

        public String getDiscounts() {
            return discounts;
        }

        public String getMoney() {
            return money;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}

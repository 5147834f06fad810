/*
 * Holds the signed-in user's account fields as parsed from JSON, with field names matching the
 * reply's keys. The two nested price beans are Serializable too, so the whole object can be
 * written out and read back as one. The remaining video count is the only field with a setter;
 * every other field can only be read after parsing.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;

/**
 * The signed-in user (v1/token/oauth, v1/user/index). Serializable, as it is kept in
 * SharedPreferences. svip_status 0 none, 1 member, 2 expired; the datelines are unix seconds.
 */
public class UserInfo implements Serializable {
    private String userid;
    private String appkey;
    private String accesstoken;
    private String mobile;
    private String nickname;
    private String avatar;
    private int svip_status;
    private int company_svip_status;
    private int level;
    private int is_forever_vip;
    /**
     * Both datelines are strings even though they hold unix seconds, so parse them before
     * comparing or doing arithmetic.
     */
    private String app_svip_level_dateline;
    private String app_com_level_dateline;
    private int app_svip_videos;
    private int app_svip_albums;
    private int app_svip_words;
    private int app_svip_cartoons;
    private String app_help_url;
    /**
     * Gson leaves this null when the reply has no discounts_list object, so check it before
     * reading prices; the same holds for single_list.
     */
    private DiscountsListBean discounts_list;
    private SingleListBean single_list;

    public String getUserid() {
        return userid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSvip_status() {
        return svip_status;
    }

    public int getCompany_svip_status() {
        return company_svip_status;
    }

    public int getLevel() {
        return level;
    }

    public int getIs_forever_vip() {
        return is_forever_vip;
    }

    public String getApp_svip_level_dateline() {
        return app_svip_level_dateline;
    }

    public String getApp_com_level_dateline() {
        return app_com_level_dateline;
    }

    /**
     * Works a member may still download.
     */
    public int getApp_svip_videos() {
        return app_svip_videos;
    }

    /**
     * This is the only setter, so the cached user can track a changed video count without a fresh
     * parse. The change lives only in this object until it is stored again.
     */
    public void setApp_svip_videos(int app_svip_videos) {
        this.app_svip_videos = app_svip_videos;
    }

    public int getApp_svip_albums() {
        return app_svip_albums;
    }

    public int getApp_svip_words() {
        return app_svip_words;
    }

    public int getApp_svip_cartoons() {
        return app_svip_cartoons;
    }

    public String getApp_help_url() {
        return app_help_url;
    }

    public DiscountsListBean getDiscounts_list() {
        return discounts_list;
    }

    public SingleListBean getSingle_list() {
        return single_list;
    }

    /**
     * Members' price for buying one work.
     */
    public static class DiscountsListBean implements Serializable {
        /**
         * The amounts stay as the strings sent, so convert them before any arithmetic.
         */
        private String money;
        private String product_id;
        private String discounts;

        public String getMoney() {
            return money;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getDiscounts() {
            return discounts;
        }
    }

    /**
     * Full price for buying one work.
     */
    public static class SingleListBean implements Serializable {
        /**
         * Same shape as the member price bean, minus the discounts field.
         */
        private String money;
        private String product_id;

        public String getMoney() {
            return money;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}

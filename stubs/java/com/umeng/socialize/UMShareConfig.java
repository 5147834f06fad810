// Stand-in for Umeng share's UMShareConfig (every sign-in here asks afresh).
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

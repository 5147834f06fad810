/*
 * Callback for a tapped search result, passing its id as an int.
 */
package com.selnetec.chuangyingvso.index.weight;

public interface OnSearchItemClick {
    /**
     * 搜索时，点击item操作
     */
    void onSearchClick( int currId);

}

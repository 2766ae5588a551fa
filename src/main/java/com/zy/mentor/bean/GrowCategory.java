/*
 * Pairs the user's base info with the categories on offer. The categories come wrapped in
 * ListResponse rather than a bare List, so reading the Category entries goes through that wrapper.
 */
package com.zy.mentor.bean;

import com.ixvetor.core.http.ListResponse;
import com.ixvetor.core.info.UserBaseInfo;

/**
 * Answer of grow/getGrowCategory: the user and the categories to choose from.
 */
public class GrowCategory {
    private UserBaseInfo userInfo;
    private ListResponse<Category> growCategory;

    public UserBaseInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBaseInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ListResponse<Category> getGrowCategory() {
        return growCategory;
    }

    public void setGrowCategory(ListResponse<Category> growCategory) {
        this.growCategory = growCategory;
    }
}

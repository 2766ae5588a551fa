/*
 * Holds one list of MedalList entries for a user's medal; the getter returns the list exactly as
 * it was set, and null until then.
 */
package com.ixvetor.core.bean;

import com.mm.http.MedalList;

import java.util.List;

/**
 * 勋章详情: the medal's levels for the user.
 */
public class MedalDetail {
    private List<MedalList> userMedalInfoList;

    public List<MedalList> getUserMedalInfoList() {
        return userMedalInfoList;
    }

    public void setUserMedalInfoList(List<MedalList> userMedalInfoList) {
        this.userMedalInfoList = userMedalInfoList;
    }
}

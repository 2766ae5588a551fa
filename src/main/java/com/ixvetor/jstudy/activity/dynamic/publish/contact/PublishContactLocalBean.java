/*
 * Carries a list of AbilityUsers and a list of AbilityArea between callers; each setter stores the
 * given list reference and each getter returns that same list, so changes made through either side
 * show on the other, and a field that was never set reads back as null.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact;

import com.ixvetor.jstudy.bean.ability.AbilityArea;
import com.ixvetor.jstudy.bean.ability.AbilityUsers;

import java.util.ArrayList;
import java.util.List;

public class PublishContactLocalBean {

    /**
     * 最近联系人列表
     */
    private ArrayList<AbilityUsers> localUser;
    /**
     * 最近常用的部门
     */
    private List<AbilityArea> localArea;

    public ArrayList<AbilityUsers> getLocalUser() {
        return localUser;
    }

    public void setLocalUser(ArrayList<AbilityUsers> localUser) {
        this.localUser = localUser;
    }

    public List<AbilityArea> getLocalArea() {
        return localArea;
    }

    public void setLocalArea(List<AbilityArea> localArea) {
        this.localArea = localArea;
    }
}

/*
 * Groups a department count with a department list and a user list; each field is set and read on
 * its own, so lists never set read back as null and the count starts at zero.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact;

import com.ixvetor.jstudy.bean.ability.AbilityArea;
import com.ixvetor.jstudy.bean.ability.AbilityUsers;

import java.util.List;

public class PublishUsersBean {
    /**
     * 部门人员的数量
     */
    private int deptUserCount;
    /**
     * 部门列表
     */
    private List<AbilityArea> deptList;
    /**
     * 用户列表
     */
    private List<AbilityUsers> deptUserList;

    public int getDeptUserCount() {
        return deptUserCount;
    }

    public void setDeptUserCount(int deptUserCount) {
        this.deptUserCount = deptUserCount;
    }

    public List<AbilityArea> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<AbilityArea> deptList) {
        this.deptList = deptList;
    }

    public List<AbilityUsers> getDeptUserList() {
        return deptUserList;
    }

    public void setDeptUserList(List<AbilityUsers> deptUserList) {
        this.deptUserList = deptUserList;
    }
}

/*
 * Mutable holder that pairs a department id string with its display name, set and read through
 * plain accessors without checks.
 */
package com.ixvetor.jstudy.activity.dynamic.publish;

public class PublishDepts {
    private String pushDeptId;
    private String deptName;

    public String getPushDeptId() {
        return pushDeptId;
    }

    public void setPushDeptId(String pushDeptId) {
        this.pushDeptId = pushDeptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}

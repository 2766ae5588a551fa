package com.ixvetor.core.bean;

/**
 * 课程详情 (only what the course check reads). payFlag 0 = free or paid; toView "2" = viewable.
 */
public class CourseCheckBean {
    private Integer payFlag;
    private String toView;

    public Integer getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(Integer payFlag) {
        this.payFlag = payFlag;
    }

    public String getToView() {
        return toView;
    }

    public void setToView(String toView) {
        this.toView = toView;
    }
}

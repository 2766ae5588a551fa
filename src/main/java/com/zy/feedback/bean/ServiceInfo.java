/*
 * Holds the service phone number and working hours as plain text.
 */
package com.zy.feedback.bean;

/**
 * Service phone and hours, e.g. workTime "09:00-12:00,13:30-18:00".
 */
public class ServiceInfo {
    private String phone;
    /**
     * Several periods joined by commas, so it must be split and each HH:mm-HH:mm part parsed
     * before a time check.
     */
    private String workTime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}

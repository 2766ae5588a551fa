/*
 * Holds two string fields with plain getters and setters; nothing is parsed or checked, so any
 * value, including null, is stored as given.
 */
package com.zy.mentor.bean;

/**
 * The user's mentor role (mentor/mentorInfo): mentorType "1" is a master.
 */
public class IdentityInfo {
    private String mentorType;
    private String mentorRead;

    public String getMentorType() {
        return mentorType;
    }

    public void setMentorType(String mentorType) {
        this.mentorType = mentorType;
    }

    public String getMentorRead() {
        return mentorRead;
    }

    public void setMentorRead(String mentorRead) {
        this.mentorRead = mentorRead;
    }
}

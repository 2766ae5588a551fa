/*
 * One named group of medals from the response: medalGroupName titles the group and medalList holds
 * its entries. Either can be null when the response leaves it out.
 */
package com.zy.medal.bean;

import com.mm.http.MedalList;
import java.util.List;

/**
 * A group of medals.
 */
public class Medal {
    private String medalGroupName;
    private List<MedalList> medalList;

    public String getMedalGroupName() {
        return medalGroupName;
    }

    public void setMedalGroupName(String medalGroupName) {
        this.medalGroupName = medalGroupName;
    }

    public List<MedalList> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalList> medalList) {
        this.medalList = medalList;
    }
}

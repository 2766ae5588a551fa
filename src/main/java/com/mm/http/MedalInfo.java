package com.mm.http;

import java.util.List;

/**
 * Holds the medals a response reported as newly obtained; posted on LiveEventBus "medal_obtain".
 */
public class MedalInfo {
    private static final MedalInfo sInstance = new MedalInfo();
    private List<MedalList> medalList;

    private MedalInfo() {
    }

    public static MedalInfo getInstance() {
        return sInstance;
    }

    public MedalInfo setMedalList(List<MedalList> medalList) {
        this.medalList = medalList;
        return this;
    }

    public List<MedalList> getMedalList() {
        return medalList;
    }
}

/*
 * Holds twelve independent string properties for four menu slots, numbered 1 to 4: a name, a
 * select URL and an unselect URL for each slot. Each getter returns its field and each setter
 * replaces it with no checks, so any of them can be null until set. RecommendBean carries one
 * instance as its downMenu.
 */
package com.ixvetor.jstudy.bean.menu;

public class DownMenu {
    /**
     * Names for slots 1 to 4; nothing in this class keeps the number of names set equal to the
     * number of URLs set.
     */
    private String menuName1;
    private String menuName2;
    private String menuName3;
    private String menuName4;
    /**
     * Only the shared number links selectUrl2 to menuName2; code that reads a slot must pick
     * matching suffixes itself.
     */
    private String selectUrl1;
    private String selectUrl2;
    private String selectUrl3;
    private String selectUrl4;
    /**
     * Unselect URLs use the same numbering; a slot with only one of its two URLs set is not
     * rejected here.
     */
    private String unselectUrl1;
    private String unselectUrl2;
    private String unselectUrl3;
    private String unselectUrl4;

    public String getMenuName1() {
        return menuName1;
    }

    public void setMenuName1(String menuName1) {
        this.menuName1 = menuName1;
    }

    public String getMenuName2() {
        return menuName2;
    }

    public void setMenuName2(String menuName2) {
        this.menuName2 = menuName2;
    }

    public String getMenuName3() {
        return menuName3;
    }

    public void setMenuName3(String menuName3) {
        this.menuName3 = menuName3;
    }

    public String getMenuName4() {
        return menuName4;
    }

    public void setMenuName4(String menuName4) {
        this.menuName4 = menuName4;
    }

    public String getSelectUrl1() {
        return selectUrl1;
    }

    public void setSelectUrl1(String selectUrl1) {
        this.selectUrl1 = selectUrl1;
    }

    public String getSelectUrl2() {
        return selectUrl2;
    }

    public void setSelectUrl2(String selectUrl2) {
        this.selectUrl2 = selectUrl2;
    }

    public String getSelectUrl3() {
        return selectUrl3;
    }

    public void setSelectUrl3(String selectUrl3) {
        this.selectUrl3 = selectUrl3;
    }

    public String getSelectUrl4() {
        return selectUrl4;
    }

    public void setSelectUrl4(String selectUrl4) {
        this.selectUrl4 = selectUrl4;
    }

    public String getUnselectUrl1() {
        return unselectUrl1;
    }

    public void setUnselectUrl1(String unselectUrl1) {
        this.unselectUrl1 = unselectUrl1;
    }

    public String getUnselectUrl2() {
        return unselectUrl2;
    }

    public void setUnselectUrl2(String unselectUrl2) {
        this.unselectUrl2 = unselectUrl2;
    }

    public String getUnselectUrl3() {
        return unselectUrl3;
    }

    public void setUnselectUrl3(String unselectUrl3) {
        this.unselectUrl3 = unselectUrl3;
    }

    public String getUnselectUrl4() {
        return unselectUrl4;
    }

    public void setUnselectUrl4(String unselectUrl4) {
        this.unselectUrl4 = unselectUrl4;
    }
}

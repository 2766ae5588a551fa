/*
 * Holds one camper's camp record as private fields, each with a getter and setter and no other
 * logic, so values come back exactly as they were set. Apart from rank, an int that reads 0 until
 * set, every field is a String that reads null until set. Money figures and the other ranks are
 * therefore text: sorting or summing them needs parsing first, and readers must allow for null.
 */
package com.zy.ontt.bean;

/**
 * A camper's day in the training camp (1933/getTrainCampDetails). authority "0" = no permission; startTime/closeTime "yyyy-MM-dd".
 */
public class OnttCampInfo {
    /**
     * The only primitive field, so reading it cannot tell a missing rank from a real rank of 0.
     */
    private int rank;
    /**
     * A String, so a test against "0" needs equals; == compares references and can fail for equal
     * text.
     */
    private String authority;
    private String classNum;
    private String userName;
    private String headUrl;
    /**
     * Kept as text, so a number with leading zeros such as "007" keeps them.
     */
    private String empNum;
    private String store;
    private String onePost;
    private String twoPost;
    /**
     * Text like the other figures: as strings "9" sorts after "10", so parse before ranking by
     * profit.
     */
    private String profit;
    /**
     * Zero-padded day strings in that format order correctly as text, so compareTo on startTime
     * and closeTime gives their day order without parsing, as long as both are set.
     */
    private String startTime;
    private String closeTime;
    /**
     * The three daily figures are separate strings; none is computed from the others here, so they
     * are shown exactly as received.
     */
    private String dailyIncome;
    private String dailyExpend;
    private String dailyProfit;
    private String nwIncome;
    /**
     * Ranks other than rank are strings and may be null; parse them before comparing positions.
     */
    private String nwRank;
    private String nwzc;
    private String hcIncome;
    private String hcRank;
    private String hczc;
    private String jgjl;
    private String jgkf;
    private String personalReward;
    private String teamDividend;
    private String xcIncome;
    private String xxzc;
    private String zbIncentive;
    private String xgIncentive;
    private String costExpend;
    private String ybIncome;
    /**
     * Another string rank, separate from the int rank above.
     */
    private String bsRank;
    private String xmzIncentive;
    private String xmzkf;
    private String bgIncome;
    private String hbIncentive;
    private String hbRank;
    private String zxIncome;

    public int getRank() {
        return rank;
    }

    /**
     * Takes a primitive, so it cannot record a missing rank; leaving it unset keeps the default 0.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Returns null if setAuthority was never called; put the constant first, as "0".equals(...),
     * to avoid a NullPointerException.
     */
    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getOnePost() {
        return onePost;
    }

    public void setOnePost(String onePost) {
        this.onePost = onePost;
    }

    public String getTwoPost() {
        return twoPost;
    }

    public void setTwoPost(String twoPost) {
        this.twoPost = twoPost;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stores the string without checking its format; the text ordering noted above holds only for
     * well-formed values.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getDailyIncome() {
        return dailyIncome;
    }

    public void setDailyIncome(String dailyIncome) {
        this.dailyIncome = dailyIncome;
    }

    public String getDailyExpend() {
        return dailyExpend;
    }

    public void setDailyExpend(String dailyExpend) {
        this.dailyExpend = dailyExpend;
    }

    public String getDailyProfit() {
        return dailyProfit;
    }

    public void setDailyProfit(String dailyProfit) {
        this.dailyProfit = dailyProfit;
    }

    public String getNwIncome() {
        return nwIncome;
    }

    public void setNwIncome(String nwIncome) {
        this.nwIncome = nwIncome;
    }

    public String getNwRank() {
        return nwRank;
    }

    public void setNwRank(String nwRank) {
        this.nwRank = nwRank;
    }

    public String getNwzc() {
        return nwzc;
    }

    public void setNwzc(String nwzc) {
        this.nwzc = nwzc;
    }

    public String getHcIncome() {
        return hcIncome;
    }

    public void setHcIncome(String hcIncome) {
        this.hcIncome = hcIncome;
    }

    public String getHcRank() {
        return hcRank;
    }

    public void setHcRank(String hcRank) {
        this.hcRank = hcRank;
    }

    public String getHczc() {
        return hczc;
    }

    public void setHczc(String hczc) {
        this.hczc = hczc;
    }

    public String getJgjl() {
        return jgjl;
    }

    public void setJgjl(String jgjl) {
        this.jgjl = jgjl;
    }

    public String getJgkf() {
        return jgkf;
    }

    public void setJgkf(String jgkf) {
        this.jgkf = jgkf;
    }

    public String getPersonalReward() {
        return personalReward;
    }

    public void setPersonalReward(String personalReward) {
        this.personalReward = personalReward;
    }

    public String getTeamDividend() {
        return teamDividend;
    }

    public void setTeamDividend(String teamDividend) {
        this.teamDividend = teamDividend;
    }

    public String getXcIncome() {
        return xcIncome;
    }

    public void setXcIncome(String xcIncome) {
        this.xcIncome = xcIncome;
    }

    public String getXxzc() {
        return xxzc;
    }

    public void setXxzc(String xxzc) {
        this.xxzc = xxzc;
    }

    public String getZbIncentive() {
        return zbIncentive;
    }

    public void setZbIncentive(String zbIncentive) {
        this.zbIncentive = zbIncentive;
    }

    public String getXgIncentive() {
        return xgIncentive;
    }

    public void setXgIncentive(String xgIncentive) {
        this.xgIncentive = xgIncentive;
    }

    public String getCostExpend() {
        return costExpend;
    }

    public void setCostExpend(String costExpend) {
        this.costExpend = costExpend;
    }

    public String getYbIncome() {
        return ybIncome;
    }

    public void setYbIncome(String ybIncome) {
        this.ybIncome = ybIncome;
    }

    public String getBsRank() {
        return bsRank;
    }

    public void setBsRank(String bsRank) {
        this.bsRank = bsRank;
    }

    public String getXmzIncentive() {
        return xmzIncentive;
    }

    public void setXmzIncentive(String xmzIncentive) {
        this.xmzIncentive = xmzIncentive;
    }

    public String getXmzkf() {
        return xmzkf;
    }

    public void setXmzkf(String xmzkf) {
        this.xmzkf = xmzkf;
    }

    public String getBgIncome() {
        return bgIncome;
    }

    public void setBgIncome(String bgIncome) {
        this.bgIncome = bgIncome;
    }

    public String getHbIncentive() {
        return hbIncentive;
    }

    public void setHbIncentive(String hbIncentive) {
        this.hbIncentive = hbIncentive;
    }

    public String getHbRank() {
        return hbRank;
    }

    public void setHbRank(String hbRank) {
        this.hbRank = hbRank;
    }

    /**
     * Like every getter here it returns whatever reference was set, or null.
     */
    public String getZxIncome() {
        return zxIncome;
    }

    public void setZxIncome(String zxIncome) {
        this.zxIncome = zxIncome;
    }
}

/*
 * Mutable bean holding one salary record as text: lookup fields (unit, user, mobile, bind info,
 * start number, query size) sit beside the earnings, deduction, tax and net-pay figures named in
 * the field comments. Each field is a String with a plain getter and setter pair, and there are no
 * defaults, checks or derived values, so a new instance has every field null until it is set.
 * Because amounts are kept as text, any sum, rounding or numeric comparison has to happen in the
 * code that reads them.
 */
package com.ixvetor.jstudy.bean;

public class SalaryInfos {
    /**
     * Stored verbatim; this class never reads or interprets its content.
     */
    private String sysBindInfo;
    /**
     * Held as text rather than a number, so a value such as "abc" is accepted here and only fails
     * where some caller parses it.
     */
    private String startNum;
    private String querySize;
    private String unitId;//单位id
    private String userId;//个人id
    private String mobile;// 移动方式查询时个人手机号
    /**
     * The id and name pair is separate from userId and userName, and nothing links them, so each
     * must be set on its own.
     */
    private String id;
    private String name;
    /**
     * Totals are stored, not computed from the itemised fields below, so they keep whatever the
     * setter gave them even when the items change.
     */
    private String should;//应发
    private String buckle;//扣款
    private String dkActing;//扣款项-代缴代办个人部分
    private String dkProvide;//扣款项-上年奖金个税
    private String dkMedical;//扣款项-医保个人部分
    private String dkUnemployment;//扣款项-失业保险
    private String dkDisease;//扣款项-大额疾病补充医疗保险
    private String dkAf;//扣款项-住房公积金个人部分
    private String tax;//当月个税
    /**
     * Note the suffix: wageTaxA, not wageTax, is the pre-tax figure, so the two are easy to swap
     * when mapping data.
     */
    private String wageTax;//税后工资
    private String wageTaxA;//税前工资
    /**
     * Free text; no date format is parsed or enforced, so callers must agree on one.
     */
    private String wageDate;//工资属于日期
    private String sbasis;//本月基础工资
    private String stimeout;//超时超量工作奖
    private String stx;//交通补助奖
    private String sother;//其他补贴
    private String sotherBonus;//其他奖
    private String swelfare;//福利性奖
    private String sperformance;//绩效奖
    private String battendance;//非业务考勤扣款
    private String bother;//其它扣款
    /**
     * Kept independently of should and buckle; nothing here checks that it equals their
     * difference.
     */
    private String rhair;//实发
    private String wcommon;//加班工资
    private String userName;//用户名称
    public String getUserId() {
        return userId;
    }

    /**
     * Assigns the argument as given, null or empty included, and every other setter in the class
     * does the same.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getSysBindInfo() {
        return sysBindInfo;
    }

    public void setSysBindInfo(String sysBindInfo) {
        this.sysBindInfo = sysBindInfo;
    }

    public String getStartNum() {
        return startNum;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public String getQuerySize() {
        return querySize;
    }

    public void setQuerySize(String querySize) {
        this.querySize = querySize;
    }
    /**
     * Getters return the stored reference directly, so an unset field comes back as null rather
     * than an empty string or zero.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShould() {
        return should;
    }

    public void setShould(String should) {
        this.should = should;
    }

    public String getBuckle() {
        return buckle;
    }

    public void setBuckle(String buckle) {
        this.buckle = buckle;
    }

    public String getDkActing() {
        return dkActing;
    }

    public void setDkActing(String dkActing) {
        this.dkActing = dkActing;
    }

    public String getDkProvide() {
        return dkProvide;
    }

    public void setDkProvide(String dkProvide) {
        this.dkProvide = dkProvide;
    }

    public String getDkMedical() {
        return dkMedical;
    }

    public void setDkMedical(String dkMedical) {
        this.dkMedical = dkMedical;
    }

    public String getDkUnemployment() {
        return dkUnemployment;
    }

    public void setDkUnemployment(String dkUnemployment) {
        this.dkUnemployment = dkUnemployment;
    }

    public String getDkDisease() {
        return dkDisease;
    }

    public void setDkDisease(String dkDisease) {
        this.dkDisease = dkDisease;
    }

    public String getDkAf() {
        return dkAf;
    }

    public void setDkAf(String dkAf) {
        this.dkAf = dkAf;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getWageTax() {
        return wageTax;
    }

    public void setWageTax(String wageTax) {
        this.wageTax = wageTax;
    }

    public String getWageTaxA() {
        return wageTaxA;
    }

    public void setWageTaxA(String wageTaxA) {
        this.wageTaxA = wageTaxA;
    }

    public String getWageDate() {
        return wageDate;
    }

    public void setWageDate(String wageDate) {
        this.wageDate = wageDate;
    }

    public String getSbasis() {
        return sbasis;
    }

    public void setSbasis(String sbasis) {
        this.sbasis = sbasis;
    }

    public String getStimeout() {
        return stimeout;
    }

    public void setStimeout(String stimeout) {
        this.stimeout = stimeout;
    }

    public String getStx() {
        return stx;
    }

    public void setStx(String stx) {
        this.stx = stx;
    }

    public String getSother() {
        return sother;
    }

    public void setSother(String sother) {
        this.sother = sother;
    }

    public String getSotherBonus() {
        return sotherBonus;
    }

    public void setSotherBonus(String sotherBonus) {
        this.sotherBonus = sotherBonus;
    }

    public String getSwelfare() {
        return swelfare;
    }

    public void setSwelfare(String swelfare) {
        this.swelfare = swelfare;
    }

    public String getSperformance() {
        return sperformance;
    }

    public void setSperformance(String sperformance) {
        this.sperformance = sperformance;
    }

    public String getBattendance() {
        return battendance;
    }

    public void setBattendance(String battendance) {
        this.battendance = battendance;
    }

    public String getBother() {
        return bother;
    }

    public void setBother(String bother) {
        this.bother = bother;
    }

    public String getRhair() {
        return rhair;
    }

    public void setRhair(String rhair) {
        this.rhair = rhair;
    }

    /**
     * Last of the amount fields; like the others it carries no unit or precision, so callers
     * decide how to read it.
     */
    public String getWcommon() {
        return wcommon;
    }

    public void setWcommon(String wcommon) {
        this.wcommon = wcommon;
    }
}

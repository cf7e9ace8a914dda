/*
 * Serializable bean holding the details of one bid: its guarantee and repayment terms, a start
 * time, and a profile of the borrower such as name, credit level, age, education, assets and
 * income. Each field is private and reached only through a plain getter and setter pair with no
 * checks or conversion, so values come back exactly as they were set.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization also writes start_time, so that field must
 * hold a Serializable Time or be null, otherwise a NotSerializableException is thrown.
 */
public class BidInfo implements Serializable {

    /**
     * guarantee_mode_id is the only numeric field; apart from start_time, all other values are
     * kept as Strings, so callers parse or compare them as text.
     */
    private int guarantee_mode_id;
    private String guarantee_measures;
    private String repayment_source;
    private Time start_time;
    private String registered_fund;
    private String work_unit;
    private String realityName;
    /**
     * Held as a String despite the Id suffix; nothing here converts it.
     */
    private String creditLevelId;
    private String sex;
    /**
     * Age, like the income and asset fields below, is text, so sorting or arithmetic on it needs a
     * parse by the caller.
     */
    private String age;
    private String education;
    private String marital;
    private String workExperience;
    private String house;
    private String car;
    private String province;
    private String annualIncome;
    private String netAsset;
    private String description;
    private String preauditSuggest;

    public int getGuarantee_mode_id() {
        return guarantee_mode_id;
    }

    public void setGuarantee_mode_id(int guarantee_mode_id) {
        this.guarantee_mode_id = guarantee_mode_id;
    }

    public String getGuarantee_measures() {
        return guarantee_measures;
    }

    public void setGuarantee_measures(String guarantee_measures) {
        this.guarantee_measures = guarantee_measures;
    }

    public String getRepayment_source() {
        return repayment_source;
    }

    public void setRepayment_source(String repayment_source) {
        this.repayment_source = repayment_source;
    }

    public Time getStart_time() {
        return start_time;
    }

    /**
     * Stores the given reference itself, so later changes to that Time object are seen through
     * getStart_time.
     */
    public void setStart_time(Time start_time) {
        this.start_time = start_time;
    }

    public String getRegistered_fund() {
        return registered_fund;
    }

    public void setRegistered_fund(String registered_fund) {
        this.registered_fund = registered_fund;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public String getRealityName() {
        return realityName;
    }

    /**
     * The province pair sits between the realityName getter and setter but behaves like the rest:
     * a direct field read and write.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getCreditLevelId() {
        return creditLevelId;
    }

    public void setCreditLevelId(String creditLevelId) {
        this.creditLevelId = creditLevelId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(String netAsset) {
        this.netAsset = netAsset;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreauditSuggest() {
        return preauditSuggest;
    }

    public void setPreauditSuggest(String preauditSuggest) {
        this.preauditSuggest = preauditSuggest;
    }
}

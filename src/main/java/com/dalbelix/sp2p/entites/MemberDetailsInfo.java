/*
 * Bundles the current UserInfo with lists of MemberDataInfo choices for each profile category:
 * cities, provinces, education, marital status, work experience, income, net assets, car, house
 * and relationship. Each list is stored and returned as the same reference the caller supplied,
 * with no copying or checks.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class MemberDetailsInfo {
    private List<MemberDataInfo> city;
    /**
     * Provinces starts with a capital letter unlike the other fields, so any mapping by field name
     * must use that exact spelling; the accessors are named getProvinces and setProvinces.
     */
    private List<MemberDataInfo> Provinces;
    private UserInfo userInfo;
    private List<MemberDataInfo> education;
    private List<MemberDataInfo> marital;
    private List<MemberDataInfo> workExperience;
    private List<MemberDataInfo> annualIncome;
    private List<MemberDataInfo> netAssets;
    private List<MemberDataInfo> car;
    private List<MemberDataInfo> house;
    private List<MemberDataInfo> relationship;

    public List<MemberDataInfo> getCity() {
        return city;
    }

    public void setCity(List<MemberDataInfo> city) {
        this.city = city;
    }

    /**
     * getUserInfo and the provinces pair sit out of order among the accessors but behave like the
     * others.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<MemberDataInfo> getProvinces() {
        return Provinces;
    }

    public void setProvinces(List<MemberDataInfo> provinces) {
        // No this. is needed because the parameter is lowercase provinces and the field is capital
        // Provinces, so the names do not clash.
        Provinces = provinces;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<MemberDataInfo> getEducation() {
        return education;
    }

    public void setEducation(List<MemberDataInfo> education) {
        this.education = education;
    }

    public List<MemberDataInfo> getMarital() {
        return marital;
    }

    public void setMarital(List<MemberDataInfo> marital) {
        this.marital = marital;
    }

    public List<MemberDataInfo> getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(List<MemberDataInfo> workExperience) {
        this.workExperience = workExperience;
    }

    public List<MemberDataInfo> getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(List<MemberDataInfo> annualIncome) {
        this.annualIncome = annualIncome;
    }

    public List<MemberDataInfo> getNetAssets() {
        return netAssets;
    }

    public void setNetAssets(List<MemberDataInfo> netAssets) {
        this.netAssets = netAssets;
    }

    public List<MemberDataInfo> getCar() {
        return car;
    }

    public void setCar(List<MemberDataInfo> car) {
        this.car = car;
    }

    public List<MemberDataInfo> getHouse() {
        return house;
    }

    public void setHouse(List<MemberDataInfo> house) {
        this.house = house;
    }

    public List<MemberDataInfo> getRelationship() {
        return relationship;
    }

    public void setRelationship(List<MemberDataInfo> relationship) {
        this.relationship = relationship;
    }
}

/*
 * Carries the extra personal, work, asset and emergency-contact details a user submits, as private
 * fields behind getter and setter pairs with no validation. Several facts appear twice under two
 * naming styles, such as areaId and area_id or registeredFund and registered_fund, and each twin
 * is a separate field. Setting one never updates the other, so code that fills one form and reads
 * the other gets null or 0.
 */
package com.dalbelix.sp2p.entites;

/**
 * 再次完善信息传入的实体类
 */
public class UserInfo {

  /**
   * areaId and provId are camel-case String fields; the snake-case area_id and prov_id below are
   * separate fields that these never touch.
   */
  private String areaId;
  private String provId;
  private String workUnit;// 工作地点
  /**
   * A double, while registered_fund is a String; neither is derived from the other.
   */
  private double registeredFund;// 注册资金

  /**
   * Start time as a Time object; start_times is an independent String field and is not kept in
   * step with it.
   */
  private Time start_time;
  /**
   * education, marital, workExperience, annualIncome, netAsset, car and house are int codes; unset
   * values read as 0, and the setters check no range.
   */
  private int education;// 教育程度
  private int marital;// 婚姻状况
  private int workExperience;// 工作
  private int annualIncome;// 年收入

  private int netAsset;// 净资产
  private int car;// 汽车
  private int house;// 房子

  /**
   * city and provinces are ints, unlike the String provId, areaId, prov_id and area_id, and
   * nothing in this class links them.
   */
  private int city;
  private int provinces;
  private String start_times;
  private String registered_fund;
  private String work_unit;
  private String prov_id;
  private String area_id;

  //  紧急联系人的关系类型	emergency_contact_type	int
  private int emergencyContactType;
  //  紧急联系人姓名	emergency_contact_name	String
  private String emergencyContactName;
  //	紧急联系人电话	emergency_contact_mobile String
  private String emergencyContactMobile;

  /**
   * The emergency-contact accessors store and return values unchanged: the contact type is an int
   * code and the mobile number a String with no format check.
   */
  public int getEmergencyContactType() {
    return emergencyContactType;
  }

  public void setEmergencyContactType(int emergencyContactType) {
    this.emergencyContactType = emergencyContactType;
  }

  public String getEmergencyContactName() {
    return emergencyContactName;
  }

  public void setEmergencyContactName(String emergencyContactName) {
    this.emergencyContactName = emergencyContactName;
  }

  public String getEmergencyContactMobile() {
    return emergencyContactMobile;
  }

  public void setEmergencyContactMobile(String emergencyContactMobile) {
    this.emergencyContactMobile = emergencyContactMobile;
  }

  public String getArea_id() {
    return area_id;
  }

  public void setArea_id(String area_id) {
    this.area_id = area_id;
  }

  public String getProv_id() {
    return prov_id;
  }

  public void setProv_id(String prov_id) {
    this.prov_id = prov_id;
  }

  public String getWork_unit() {
    return work_unit;
  }

  public void setWork_unit(String work_unit) {
    this.work_unit = work_unit;
  }

  /**
   * Returns only the String field; setRegisteredFund does not change it.
   */
  public String getRegistered_fund() {
    return registered_fund;
  }

  public void setRegistered_fund(String registered_fund) {
    this.registered_fund = registered_fund;
  }

  public String getStart_times() {
    return start_times;
  }

  public void setStart_times(String start_times) {
    this.start_times = start_times;
  }

  public int getCity() {
    return city;
  }

  public void setCity(int city) {
    this.city = city;
  }

  public int getProvinces() {
    return provinces;
  }

  public void setProvinces(int provinces) {
    this.provinces = provinces;
  }

  public String getProvId() {
    return provId;
  }

  public void setProvId(String provId) {
    this.provId = provId;
  }

  public String getAreaId() {
    return areaId;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }

  public String getWorkUnit() {
    return workUnit;
  }

  public void setWorkUnit(String workUnit) {
    this.workUnit = workUnit;
  }

  /**
   * Returns only the double field; a value set through setRegistered_fund does not show up here.
   */
  public double getRegisteredFund() {
    return registeredFund;
  }

  public void setRegisteredFund(double registeredFund) {
    this.registeredFund = registeredFund;
  }

  /**
   * Returns the Time field; setStart_times writes a different field and leaves this one unchanged.
   */
  public Time getStart_time() {
    return start_time;
  }

  public void setStart_time(Time start_time) {
    this.start_time = start_time;
  }

  public int getEducation() {
    return education;
  }

  public void setEducation(int education) {
    this.education = education;
  }

  public int getMarital() {
    return marital;
  }

  public void setMarital(int marital) {
    this.marital = marital;
  }

  public int getWorkExperience() {
    return workExperience;
  }

  public void setWorkExperience(int workExperience) {
    this.workExperience = workExperience;
  }

  public int getAnnualIncome() {
    return annualIncome;
  }

  public void setAnnualIncome(int annualIncome) {
    this.annualIncome = annualIncome;
  }

  public int getNetAsset() {
    return netAsset;
  }

  public void setNetAsset(int netAsset) {
    this.netAsset = netAsset;
  }

  public int getCar() {
    return car;
  }

  public void setCar(int car) {
    this.car = car;
  }

  public int getHouse() {
    return house;
  }

  public void setHouse(int house) {
    this.house = house;
  }

}

/*
 * Plain record of one user's profile: id string, name, gender, birthday text, region ids, mobile
 * number, photo id, score, and class, partner and college details. Numeric fields start with
 * values instead of null, so a fresh instance returns -1 for the three region ids and the photo
 * id, and 0 for score, partner id and college.
 */
package com.dradaro.wankechat.entity;

public class UserInfo {

	private String userGuid;
	private String name;
	private String gender;
	private String birthDay;
	/**
	 * -1 is the starting value for the three region ids and photoFileID; because these are boxed,
	 * a setter can still store null.
	 */
	private Integer provinceID = -1;
	private Integer cityID = -1;
	private Integer countyID = -1;
	private String mobile;
	private Integer photoFileID = -1;
	private Integer score = 0;
	/**
	 * These capitalised field names differ from their getters only in the first letter, and their
	 * setters assign without this, which works because each parameter name starts lower case.
	 */
	private String Number;// 编号
	private String ClassName;// 班级名
	private String PartnerName;
	/**
	 * A primitive int, so unlike the boxed ids it can never hold null.
	 */
	private int PartnerID = 0;
	private int College = 0;
	
	public String getBirthDay() {
		return birthDay;
	}

	public Integer getCityID() {
		return cityID;
	}

	public String getClassName() {
		return ClassName;
	}
	
	public int getCollege() {
		return College;
	}

	public Integer getCountyID() {
		return countyID;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return Number;
	}

	public int getPartnerID() {
		return PartnerID;
	}

	public String getPartnerName() {
		return PartnerName;
	}

	public Integer getPhotoFileID() {
		return photoFileID;
	}

	public Integer getProvinceID() {
		return provinceID;
	}

	public Integer getScore() {
		return score;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setCityID(Integer cityID) {
		this.cityID = cityID;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public void setCollege(int college) {
		College = college;
	}

	public void setCountyID(Integer countyID) {
		this.countyID = countyID;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public void setPartnerID(int partnerID) {
		PartnerID = partnerID;
	}

	public void setPartnerName(String partnerName) {
		PartnerName = partnerName;
	}

	public void setPhotoFileID(Integer photoFileID) {
		this.photoFileID = photoFileID;
	}

	public void setProvinceID(Integer provinceID) {
		this.provinceID = provinceID;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

}

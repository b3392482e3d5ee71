/*
 * Plain data holder for a leader's profile: an int id, a photo address, the name and a set of
 * descriptive strings. Every date-like value is kept as a string, so any formatting comes from the
 * data source.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 领导个人信息
 */
public class LeaderInfo implements Serializable {
	/**
	 * An int id, while news ids elsewhere in these beans are strings.
	 */
	private int id;
	/**
	 * Photo address, stored as given.
	 */
	private String picurl;
	private String name;
	/** 职务 */
	private String duty;
	/** 籍贯 */
	private String nativeplace;
	/** 民族 */
	private String nation;
	private String school;
	/** 学历 */
	private String education;
	/** 简历 */
	private String detail;
	/**
	 * birthday, joinpartytime and jobtime are strings, so no date parsing or validation happens
	 * here.
	 */
	private String birthday;
	/** 入党时间 */
	private String joinpartytime;
	/** 参加工作时间 */
	private String jobtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null when the data carried no duty.
	 */
	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getNativeplace() {
		return nativeplace;
	}

	public void setNativeplace(String nativeplace) {
		this.nativeplace = nativeplace;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getJoinpartytime() {
		return joinpartytime;
	}

	public void setJoinpartytime(String joinpartytime) {
		this.joinpartytime = joinpartytime;
	}

	public String getJobtime() {
		return jobtime;
	}

	public void setJobtime(String jobtime) {
		this.jobtime = jobtime;
	}
}

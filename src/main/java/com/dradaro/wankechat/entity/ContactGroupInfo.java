/*
 * Models one named group of the grouped contact list: a title, an expanded flag that starts false,
 * and a raw member list that callers fill through getContactInfoList.
 */
package com.dradaro.wankechat.entity;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupInfo {
	
	private int groupNum;
	private String groupName;
	private boolean isExpand = false;
	/**
	 * Starts empty, and the getter returns this same list, so adding to its result changes the
	 * group itself.
	 */
	private List contactInfoList = new ArrayList();
	
	public ContactGroupInfo(String groupName) {
		super();
		this.groupName = groupName;
	}
	
	public List getContactInfoList() {
		return contactInfoList;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public int getGroupNum() {
		return groupNum;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setContactInfoList(List contactInfoList) {
		this.contactInfoList = contactInfoList;
	}
	
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

}

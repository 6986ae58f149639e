/*
 * Pairs one contact object with the online status fetched for it later; the contact comes in
 * through the constructor, while the status stays null until setOnlineInfo is called.
 */
package com.dradaro.wankechat.entity;

import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;

public class ContactInfoWithOnlineInfo {
	
	private Object contactInfo;

	private IYWContactWithOnlineInfo onlineInfo;
	
	public ContactInfoWithOnlineInfo(Object contactInfo) {
		super();
		this.contactInfo = contactInfo;
	}

	public Object getContactInfo() {
		return contactInfo;
	}

	public IYWContactWithOnlineInfo getOnlineInfo() {
		return onlineInfo;
	}

	public void setContactInfo(Object contactInfo) {
		this.contactInfo = contactInfo;
	}

	public void setOnlineInfo(IYWContactWithOnlineInfo onlineInfo) {
		this.onlineInfo = onlineInfo;
	}

}

package com.dradaro.model;

/**
 * A member of a team: level is the team id, name the team name, avatar the user id, banner the
 * member's name, footer the student number, rank the photo id, verified true for the team leader.
 */
public class UserProfile {
	private int level;
	private String name;
	/**
	 * avatar holds the user id, but as a String.
	 */
	private String avatar;
	private String banner;
	private String footer;
	/**
	 * rank holds the photo id as an int.
	 */
	private int rank;
	private boolean verified;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * name is write-only in this class: it has a setter but no getter.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	/**
	 * footer is write-only in this class: the student number can be set but not read back.
	 */
	public void setFooter(String footer) {
		this.footer = footer;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}

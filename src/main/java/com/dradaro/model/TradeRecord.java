package com.dradaro.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A class activity, as listed (InteractMainActivity) or as drafted by the teacher (AppState.interactDraft):
 * status is the activity id (0 for a new one), remark the type name, name the theme, code the
 * description (HTML), flag the maximum score, startTime/endTime the start and end, updateTime the
 * submission deadline, amount 1 when ended, difficulty 1 to 5, quantity the number of teams that
 * submitted, total this team's score, count the score-standard plan, score the rate plan, type the
 * activity type id; pageNo 0 current, 1 history, 2 a section title row. startType, endType and
 * expirationType are the draft's chosen time options.
 */
public class TradeRecord implements Serializable {
	/**
	 * This starts at 0, the id of an activity not yet created. A draft keeps 0 until the server
	 * gives it an id.
	 */
	private Integer status = 0;
	private String remark;
	private String name;
	private String code;
	private int flag;
	/**
	 * These are mutable java.sql.Timestamp objects, and the getters return the stored instances
	 * themselves.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	private Timestamp updateTime;
	private int amount;
	/**
	 * This starts at 0, below the 1 to 5 range, until a difficulty is chosen. The Integer fields
	 * given defaults here are non-null unless set to null.
	 */
	private Integer difficulty = 0;
	private int quantity;
	private int total;
	private int count;
	private Integer score = 0;
	private Integer type = 0;
	/**
	 * A value of 2 marks a section title row rather than an activity. Code that reads the other
	 * fields should check this first.
	 */
	private int pageNo;
	private int startType;
	private int endType;
	private int expirationType;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Integer getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Integer difficulty) {
		this.difficulty = difficulty;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public int getEndType() {
		return endType;
	}

	public void setEndType(int endType) {
		this.endType = endType;
	}

	public int getExpirationType() {
		return expirationType;
	}

	public void setExpirationType(int expirationType) {
		this.expirationType = expirationType;
	}
}

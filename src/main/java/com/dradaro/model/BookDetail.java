package com.dradaro.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A team's result in a classroom activity.
 * pageCount = team id, author = team alias, title = team name, intro = result text,
 * wordCount = overall score, readCount = teacher score, favCount = peer score, status = self score,
 * updateFlag = status, rate = -1 no result / 0 collapsed / 1 expanded, cover = theme,
 * currentPage = teamClassInteractID of the team's scoring (0 for none);
 * chapters = image urls, comments = other files, tags = all files (FileEntry),
 * related / ratings / images = teacher / peer / self scorings (ReaderSettings).
 */
public class BookDetail implements Serializable {
	/**
	 * Serializable: every element put in the lists must also be serializable, or writing fails
	 * with NotSerializableException.
	 */
	private int pageCount;
	private String author;
	private String title;
	private String intro;
	private int wordCount;
	private int readCount;
	private int favCount;
	private int status;
	private int updateFlag;
	/**
	 * The int default of 0 means a new instance starts collapsed, not as "no result" (-1).
	 */
	private int rate;
	private String cover;
	private int score;
	private Timestamp updateTime;
	/**
	 * 0 by default, meaning the team has no scoring.
	 */
	private int currentPage;
	/**
	 * The lists start empty. They are null only if a setter is passed null.
	 */
	private List chapters = new ArrayList();
	private List comments = new ArrayList();
	private List tags = new ArrayList();
	/**
	 * related, ratings and images have no setters, so callers fill the lists returned by the
	 * getters.
	 */
	private List related = new ArrayList();
	private List ratings = new ArrayList();
	private List images = new ArrayList();

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List getChapters() {
		return chapters;
	}

	/**
	 * The caller's list is stored itself, so later changes through either reference are shared.
	 */
	public void setChapters(List chapters) {
		this.chapters = chapters;
	}

	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	public List getTags() {
		return tags;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public List getRelated() {
		return related;
	}

	public List getRatings() {
		return ratings;
	}

	public List getImages() {
		return images;
	}
}

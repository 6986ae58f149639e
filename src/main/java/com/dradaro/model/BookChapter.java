package com.dradaro.model;

/**
 * The logged-in user's profile (AppState.userProfile).
 * title = user guid, author = name, publisher = gender, description = birthday,
 * startIndex/endIndex = province/city id (0 for none), step = photo id (-1 for none), summary = mobile,
 * priority = score, cover = class name, count = college id, position = school id (0 for none),
 * link = student number, tag = school name.
 */
public class BookChapter {
	private String title;
	private String author;
	private String publisher;
	private String description;
	/**
	 * startIndex and endIndex default to 0, meaning no province or city. step defaults to -1,
	 * meaning no photo.
	 */
	private Integer startIndex = 0;
	private Integer endIndex = 0;
	private Integer step = -1;
	private String summary;
	/**
	 * priority stays null until it is set. Unboxing it earlier would throw.
	 */
	private Integer priority;
	private String cover;
	/**
	 * count and position are primitives that default to 0. A position of 0 means no school.
	 */
	private int count;
	private int position;
	private String link;
	private String tag;

	/**
	 * title has a setter but no getter, so the user guid is written here but never read back from
	 * this class.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public Integer getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(Integer endIndex) {
		this.endIndex = endIndex;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}

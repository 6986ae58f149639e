package com.dradaro.model;

/**
 * A lesson of a course phase.
 * timestamp = seconds left (null = no limit), margin = score, offset = 1 if the score was got,
 * height = phaseDetailID, width = ordinal, depth = courseID, top = contentType, left = contentID,
 * label = name, bottom = status, endIndex = videoID, note = video url, startIndex = bytes on disk,
 * status = download percent, right = download state (3 done), lineCount = question count,
 * pageCount = questions chosen for an exam.
 */
public class BoxMetrics {
	/**
	 * Boxed so that null, meaning no limit, stays distinct from 0 seconds left.
	 */
	private Long timestamp;
	private int margin;
	private int offset;
	private int height;
	private Integer width;
	private int depth;
	/**
	 * top and left are boxed and stay null until set.
	 */
	private Integer top;
	private Integer left;
	private String label;
	private int bottom;
	private int endIndex;
	private String note;
	private int startIndex;
	private int status;
	/**
	 * Defaults to 0, so only an explicit set marks a download as done (3).
	 */
	private int right;
	private int lineCount;
	private int pageCount;
	private boolean selected;

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public Integer getTop() {
		return top;
	}

	public void setTop(Integer top) {
		this.top = top;
	}

	public Integer getLeft() {
		return left;
	}

	public void setLeft(Integer left) {
		this.left = left;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * selected starts false; each call flips it.
	 */
	public void toggleSelected() {
		this.selected = !selected;
	}
}

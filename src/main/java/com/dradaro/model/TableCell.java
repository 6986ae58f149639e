package com.dradaro.model;

/**
 * A reply to a course question: endRow is the question id, startRow the reply id, startLabel the
 * content, endLabel the replier id, middleLabel the replier name, headerText the reply time, spanCount
 * 1 for a teacher, startColumn the replier's photo id, footerText the replier's login name,
 * leftPadding the good-reply status, rightPadding the number of likes, topPadding 1 when liked by me,
 * bottomPadding 1 when reported by me.
 */
public class TableCell {
	private int endRow;
	/**
	 * The reply id is an int, so a reply whose id was never set reads 0.
	 */
	private int startRow;
	private String startLabel;
	private String endLabel;
	private String middleLabel;
	private String headerText;
	/**
	 * spanCount is an Integer. Null-check it or compare with equals(1), because unboxing a null
	 * throws NullPointerException.
	 */
	private Integer spanCount;
	/**
	 * The photo id is an int, so an unset photo id reads 0 rather than null.
	 */
	private int startColumn;
	private String footerText;
	private int leftPadding;
	/**
	 * The like count and the liked-by-me flag are separate fields, and nothing here keeps them in
	 * step. Update both when a like changes.
	 */
	private int rightPadding;
	/**
	 * topPadding and bottomPadding mean yes only when they equal 1; any other value, such as 0,
	 * means no.
	 */
	private int topPadding;
	private int bottomPadding;

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public String getStartLabel() {
		return startLabel;
	}

	public void setStartLabel(String startLabel) {
		this.startLabel = startLabel;
	}

	public String getEndLabel() {
		return endLabel;
	}

	public void setEndLabel(String endLabel) {
		this.endLabel = endLabel;
	}

	public String getMiddleLabel() {
		return middleLabel;
	}

	public void setMiddleLabel(String middleLabel) {
		this.middleLabel = middleLabel;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public Integer getSpanCount() {
		return spanCount;
	}

	public void setSpanCount(Integer spanCount) {
		this.spanCount = spanCount;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}

	public int getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}

	public int getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}
}

package com.dradaro.model;

import java.io.Serializable;

/**
 * A score standard of a class activity, or one scoring against it: tapAction is the standard id,
 * bookmark its name, autoScroll its percent; pageMode the score, backupPath the comment, fontSize the
 * scorer (team or teacher id), fontName the scorer name, lineSpacing the scorer type (1 teacher,
 * 2 peer, 3 self), margin the scored team, bgImage its name, theme the scoring id, flip the team's
 * overall score, volume its status, sortOrder its result id; nightMode is the expanded state of a row.
 */
public class ReaderSettings implements Serializable {
	/**
	 * Every field is a primitive or a String, so the whole row can be serialized. A new field of
	 * another type must also be Serializable.
	 */
	private int tapAction;
	private String bookmark;
	private int autoScroll;
	private int pageMode;
	private String backupPath;
	private int fontSize;
	private String fontName;
	private int lineSpacing;
	private int margin;
	private String bgImage;
	private int theme;
	private int flip;
	private int volume;
	private int sortOrder;
	/**
	 * nightMode is row display state, not scoring data, and copyFrom never changes it.
	 */
	private boolean nightMode;

	/**
	 * Used for a scoring row. The standard fields stay 0 or null until their setters are called.
	 */
	public ReaderSettings() {
	}

	/**
	 * Used for a standard row. Every scoring field starts at 0 or null, and nightMode starts
	 * false.
	 */
	public ReaderSettings(int tapAction, String bookmark, int autoScroll) {
		this.tapAction = tapAction;
		this.bookmark = bookmark;
		this.autoScroll = autoScroll;
	}

	/**
	 * Copies the scoring fields of the given scoring of the same standard.
	 */
	public void copyFrom(ReaderSettings other) {
		// other must not be null, or the first read throws NullPointerException. The standard
		// fields (tapAction, bookmark, autoScroll) and nightMode are not copied, so this row keeps
		// its own standard and its own expanded state.
		this.pageMode = other.pageMode;
		this.backupPath = other.backupPath;
		this.fontSize = other.fontSize;
		this.fontName = other.fontName;
		this.lineSpacing = other.lineSpacing;
		this.margin = other.margin;
		this.bgImage = other.bgImage;
		this.theme = other.theme;
		this.flip = other.flip;
		this.volume = other.volume;
		this.sortOrder = other.sortOrder;
	}

	public int getTapAction() {
		return tapAction;
	}

	public void setTapAction(int tapAction) {
		this.tapAction = tapAction;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public int getAutoScroll() {
		return autoScroll;
	}

	public void setAutoScroll(int autoScroll) {
		this.autoScroll = autoScroll;
	}

	public int getPageMode() {
		return pageMode;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getFlip() {
		return flip;
	}

	public void setFlip(int flip) {
		this.flip = flip;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}
}

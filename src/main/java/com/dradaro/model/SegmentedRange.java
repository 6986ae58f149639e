package com.dradaro.model;

import java.util.List;

/**
 * The answer to one question: start is the page index, end the problem id, entries the chosen
 * answer ids (or "code$$$text" for a filled blank).
 */
public class SegmentedRange {
	private int start;
	private int end;
	/**
	 * The list is stored as passed. A blank's entry joins its code and text with "$$$"; quote that
	 * when splitting with String.split, because $ is a regex anchor.
	 */
	private List<String> entries;

	public SegmentedRange(int start, int end, List<String> entries) {
		this.start = start;
		this.end = end;
		this.entries = entries;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public List<String> getEntries() {
		return entries;
	}

	public void setEntries(List<String> entries) {
		this.entries = entries;
	}
}

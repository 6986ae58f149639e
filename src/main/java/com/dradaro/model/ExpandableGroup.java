/*
 * Keeps a collapsible phase heading with its lessons: callers fill the list from getEntries, read
 * it back through getEntry and getEntryCount, and track the open state with setExpanded or
 * toggleExpanded.
 */
package com.dradaro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A course phase with its lessons (BoxMetrics); minValue = id, maxValue = phaseID.
 */
public class ExpandableGroup {
	private int minValue;
	private String name;
	private int maxValue;
	/**
	 * Raw list that starts empty; getEntry casts each element to BoxMetrics, so any other type
	 * added here throws ClassCastException when read.
	 */
	private List entries = new ArrayList();
	private boolean expanded;

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public List getEntries() {
		return entries;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public BoxMetrics getEntry(int index) {
		return (BoxMetrics) entries.get(index);
	}

	public int getEntryCount() {
		return entries.size();
	}

	public void toggleExpanded() {
		this.expanded = !expanded;
	}
}

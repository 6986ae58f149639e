package com.dradaro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A school in the class list: index is the school (partner) id, url its logo, title its name;
 * children are its classes (TransferProgress, the first one a "choose a class" hint), parent the
 * chosen class; expanded marks the public class row, which shows no class spinner.
 */
public class TreeNode {
	private int index;
	private String url;
	private String title;
	/**
	 * getChildren returns this same list rather than a copy, so changes made through it show up
	 * here.
	 */
	private List children = new ArrayList();
	private boolean expanded;
	private TransferProgress parent;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getChildren() {
		return children;
	}

	/**
	 * Children are kept in the order added, so the "choose a class" hint has to be added first.
	 */
	public void addChild(TransferProgress child) {
		children.add(child);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * This is one-way: nothing here clears expanded once it is set.
	 */
	public void expand() {
		expanded = true;
	}

	public TransferProgress getParent() {
		return parent;
	}

	public void setParent(TransferProgress parent) {
		this.parent = parent;
	}
}

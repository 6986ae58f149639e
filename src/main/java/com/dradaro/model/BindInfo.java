package com.dradaro.model;

/**
 * Binding state of the weibo, renren and tqq accounts; 0 means not bound.
 */
public class BindInfo {
	private int weibo;
	private int renn;
	private int tqq;

	/**
	 * All three values are fixed at construction; there are no setters.
	 */
	public BindInfo(int weibo, int renn, int tqq) {
		this.weibo = weibo;
		this.renn = renn;
		this.tqq = tqq;
	}

	public int getWeibo() {
		return weibo;
	}

	public int getRenn() {
		return renn;
	}

	public int getTqq() {
		return tqq;
	}
}

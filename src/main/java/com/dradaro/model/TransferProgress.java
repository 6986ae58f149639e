package com.dradaro.model;

/**
 * A class of a course in the class list: bytes is the class id, fileName the class name, rate the
 * fee (0 for free).
 */
public class TransferProgress {
	/**
	 * Any int is stored as the class id; there is no range check, so 0 or negative values pass.
	 */
	private int bytes;
	private String fileName;
	private float rate;

	public int getBytes() {
		return bytes;
	}

	public void setBytes(int bytes) {
		this.bytes = bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}
}

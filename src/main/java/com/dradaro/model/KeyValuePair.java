package com.dradaro.model;

/**
 * A key with the label shown for it.
 */
public class KeyValuePair {
	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Returns the label, not the key, wherever the pair is turned into text.
		return value;
	}
}

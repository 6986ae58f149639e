/*
 * Loads the native wankelib library once, when the class loads, and exposes its getRequest string
 * function.
 */
package com.dradaro.lib;

public class Securitylib {

	static {
		System.loadLibrary("wankelib");
	}

	public native String getRequest(String paramString);
}

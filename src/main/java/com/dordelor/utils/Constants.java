/*
 * Shared constants for an 8 KB buffer size and the UTF-8 charset name.
 */
package com.dordelor.utils;

public interface Constants {

	public static final int BUFFER_SIZE = 8192;
	public static final String UTF8 = "utf-8";
}

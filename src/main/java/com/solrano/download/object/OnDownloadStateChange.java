/*
 * Single-method callback that takes a FileSeed and answers with a boolean.
 */
package com.solrano.download.object;

public interface OnDownloadStateChange {
	public boolean loadFinished(FileSeed object);
}

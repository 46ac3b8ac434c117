/*
 * Declares three getters, getBack, getCut and getNext, each returning a String.
 */
package com.solrano.bll;

public interface DataReaderImpXX {
	public String getBack();
	public String getCut();
	public String getNext();
}

/*
 * Implements DataReaderImpXX with methods that return null. The constructor keeps neither
 * argument, and the static helpers return a null page.
 */
package com.solrano.bll;

import com.solrano.entity.ReadPageXX;

public class ResolveContentXX implements DataReaderImpXX
{
	public ResolveContentXX(String str, ReadPageXX oldPage)
	{
	}
	
	@Override
	public String getBack() {
		return null;
	}

	@Override
	public String getCut() {
		return null;
	}

	@Override
	public String getNext() {
		return null;
	}
	
	public String update(String str, ReadPageXX oldPage)
	{
		return null;
	}
	
	/**
	 * Always returns null: tryGetReadPage returns null, and the fallback sets the page to null
	 * as well.
	 */
	public static ReadPageXX resolve()
	{
		ReadPageXX page = tryGetReadPage(0, 0);
		if(page == null)
		{
			page = null;
		}
		return page;
	}
	
	public static ReadPageXX tryGetReadPage(int size, int content)
	{
		return null;
	}
	/**
	 * Nested interface with the same three methods; it is a separate type, and this class
	 * implements only DataReaderImpXX.
	 */
	public interface DataReaderImp
	{
		public String getNext();
		public String getCut();
		public String getBack();
	}
}

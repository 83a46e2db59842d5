/*
 * Carries a single page number in a public int field.
 */
package com.apps.tens.reader.annn;

public class PageIndexEvent
{
	public int page;
	
	public PageIndexEvent (int page)
	{
		this.page = page;
	}
}

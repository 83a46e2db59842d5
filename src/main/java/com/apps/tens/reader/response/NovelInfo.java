/*
 * Holds a novel's title, author and cover URL as public strings that start empty rather than null.
 */
package com.apps.tens.reader.response;

public class NovelInfo {

	public String title = "";
	public String author = "";
	public String coverUrl = "";
}

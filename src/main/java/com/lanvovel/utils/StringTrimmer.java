/*
 * Shortens titles to a configurable limit, 21 characters by default, adding an ellipsis only when
 * the limit is exceeded.
 */
package com.lanvovel.utils;

public class StringTrimmer
{
	private int appropriateTitleLength = 21;

	public String trim(String title)
	{
		// A 25-character title becomes its first 21 characters plus "...", 24 in all, while a
		// title of exactly 21 is returned unchanged.
		return isTooLong(title) ? appendToTitleDots(cut(title)) : title;
	}

	private String cut(String title)
	{
		return new StringBuffer(title.substring(0, getAppropriateTitleLength())).toString();
	}

	private String appendToTitleDots(String title)
	{
		return new StringBuffer(title).append("...").toString();
	}

	private boolean isTooLong(String title)
	{
		return title.length() > getAppropriateTitleLength();
	}

	public int getAppropriateTitleLength()
	{
		return appropriateTitleLength;
	}

	public void setAppropriateTitleLength(int appropriateTitleLength)
	{
		this.appropriateTitleLength = appropriateTitleLength;
	}
}

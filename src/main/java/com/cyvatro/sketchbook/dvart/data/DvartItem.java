package com.cyvatro.sketchbook.dvart.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One work of a feed page: its title, author, image size and the addresses of its thumbnail,
 * full image and page.
 */
public class DvartItem
{
	final String title;
	final String author;
	final int width;
	final int height;
	final String thumbUrl;
	final String sourceUrl;
	// the work's entry of the feed page, as JSON text
	final String json;

	private DvartItem(JSONObject result, JSONObject content)
	{
		title = result.optString("title");
		JSONObject authorObject = result.optJSONObject("author");
		author = authorObject != null ? authorObject.optString("username") : "";
		width = content.optInt("width");
		height = content.optInt("height");
		sourceUrl = content.optString("src");
		// The largest thumbnail, or the full image when the work has none.
		JSONArray thumbs = result.optJSONArray("thumbs");
		JSONObject thumb = thumbs != null && thumbs.length() > 0 ? thumbs.optJSONObject(thumbs.length() - 1) : null;
		thumbUrl = thumb != null ? thumb.optString("src") : sourceUrl;
		json = result.toString();
	}

	/**
	 * Null for an entry without an image ("content"), which the grid can't show.
	 */
	static DvartItem fromResult(JSONObject result)
	{
		JSONObject content = result.optJSONObject("content");
		return content != null ? new DvartItem(result, content) : null;
	}

	public String getTitle()
	{
		return title;
	}

	public String getAuthor()
	{
		return author;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}

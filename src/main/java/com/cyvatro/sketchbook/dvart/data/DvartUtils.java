package com.cyvatro.sketchbook.dvart.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The works of the current feed with its paging state, and the category tree loaded so far.
 * Used on the UI thread only.
 */
public class DvartUtils
{
	private static DvartUtils instance = null;

	// "source_featured" or "source_favoriates"
	private static String currentSource = "source_featured";

	private final ArrayList items = new ArrayList(); // ArrayList<DvartItem>

	// category path -> ArrayList<Category> of its subcategories
	private final HashMap subcategories = new HashMap();

	private boolean loading = false;

	private boolean hasMore = true;

	/**
	 * Offset of the next feed page to fetch.
	 */
	public int offset = 0;

	public static synchronized DvartUtils getInstance()
	{
		if (instance == null)
			instance = new DvartUtils();

		return instance;
	}

	public static List getItems()
	{
		return getInstance().items;
	}

	public static int getCount()
	{
		return getInstance().items.size();
	}

	/**
	 * Thumbnail address of the work at index.
	 */
	public static String getImageData(int index)
	{
		return getItemInfo(index).thumbUrl;
	}

	/**
	 * Full-image address of the work at index.
	 */
	public static String getSourceUrl(int index)
	{
		return getItemInfo(index).sourceUrl;
	}

	public static DvartItem getItemInfo(int index)
	{
		return (DvartItem) getInstance().items.get(index);
	}

	/**
	 * Switching to another feed drops the works held, so the next load starts it from the top.
	 */
	public static void setSource(String source)
	{
		if (!source.equals(currentSource))
		{
			getInstance().reset(source, true, "");
		}
	}

	public static String getCurrentSource()
	{
		return currentSource;
	}

	/**
	 * The page address ("url") of a work, from its JSON entry; null without one.
	 */
	public static String getCategoryTreeUrl(String json)
	{
		if (json == null) return null;

		try
		{
			return new JSONObject(json).getString("url");
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * The subcategories of a category path, or null while they haven't been loaded.
	 */
	public ArrayList getSubcategories(String path)
	{
		return (ArrayList) subcategories.get(path);
	}

	void setSubcategories(String path, ArrayList categories)
	{
		subcategories.put(path, categories);
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	public boolean isLoading()
	{
		return loading;
	}

	public boolean hasMore()
	{
		return hasMore;
	}

	/**
	 * Starts a feed over: switches to source unless it is empty, drops the works held when
	 * clearItems is set, and goes on from offset (0 when empty). More works are expected again.
	 */
	public void reset(String source, boolean clearItems, String offset)
	{
		if (source.length() > 0)
		{
			currentSource = source;
		}
		if (clearItems)
		{
			items.clear();
		}
		this.offset = offset.length() > 0 ? Integer.parseInt(offset) : 0;
		hasMore = true;
	}

	/**
	 * Appends the works of a feed page and takes over its paging state.
	 */
	void addPage(JSONObject page)
	{
		JSONArray results = page.optJSONArray("results");
		int count = results != null ? results.length() : 0;
		for (int i = 0; i < count; i++)
		{
			DvartItem item = DvartItem.fromResult(results.optJSONObject(i));
			if (item != null)
			{
				items.add(item);
			}
		}
		hasMore = page.optBoolean("has_more", false);
		offset = page.optInt("next_offset", offset + count);
	}
}

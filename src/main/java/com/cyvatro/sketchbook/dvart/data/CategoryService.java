package com.cyvatro.sketchbook.dvart.data;

import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.dvart.api.ResultCallback;
import com.cyvatro.sketchbook.dvart.category.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one level of the service's category tree into DvartUtils.
 */
public class CategoryService
{
	/**
	 * Fetches the subcategories of path ("/" for the top level). Once they have arrived,
	 * DvartUtils.getSubcategories(path) returns them and the listener gets the reply.
	 */
	public static void loadCategories(final String path, final ResultCallback listener)
	{
		DeviantArtClient.getInstance().loadCategoryTree(path, new ResultCallback()
		{
			@Override
			public void onDataLoaded(String result)
			{
				ArrayList categories = parse(result);
				if (categories != null)
				{
					DvartUtils.getInstance().setSubcategories(path, categories);
				}
				listener.onDataLoaded(result);
			}
		});
	}

	// the "categories" of a category tree reply, or null when it carries none
	private static ArrayList parse(String result)
	{
		if (result == null) return null;

		try
		{
			JSONArray array = new JSONObject(result).getJSONArray("categories");
			ArrayList categories = new ArrayList();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject category = array.getJSONObject(i);
				categories.add(new Category(category.getString("catpath"), category.getString("title"),
						category.optBoolean("has_subcategory")));
			}
			return categories;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}

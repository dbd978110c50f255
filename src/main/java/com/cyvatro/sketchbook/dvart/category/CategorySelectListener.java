package com.cyvatro.sketchbook.dvart.category;

/**
 * Told by CategoryLoader of the category the user picked: its id and its name path, such as
 * "Art/Digital/Fantasy".
 */
public interface CategorySelectListener
{
	void onCategorySelected(String id, String path);
}

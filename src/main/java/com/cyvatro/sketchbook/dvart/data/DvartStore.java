package com.cyvatro.sketchbook.dvart.data;

/**
 * Selection state shared by the grid and the pager.
 */
public class DvartStore
{
	private static DvartStore instance = null;

	// selected cell of the grid
	private int position = 0;

	// page shown in the pager
	private int currentIndex = 0;

	public static synchronized DvartStore getInstance()
	{
		if (instance == null)
			instance = new DvartStore();

		return instance;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

	public void setCurrentIndex(int index)
	{
		this.currentIndex = index;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * The JSON entry of the work shown in the pager, or null when there is no such work.
	 */
	public String getCategoryJson()
	{
		if (currentIndex < 0 || currentIndex >= DvartUtils.getCount()) return null;

		return DvartUtils.getItemInfo(currentIndex).json;
	}
}

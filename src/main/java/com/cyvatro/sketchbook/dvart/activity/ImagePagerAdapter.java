package com.cyvatro.sketchbook.dvart.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.dvart.gridview.ui.ImageDetailFragment;

import java.util.List;

/**
 * One ImageDetailFragment per work: the full image with its thumbnail.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter
{
	// the DvartSlideActivity the pages are shown in
	final DvartSlideActivity activity;
	
	// the works shown
	private final List items;
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Fragment getItem(int position)
	{
		return ImageDetailFragment.newInstance(DvartUtils.getSourceUrl(position), DvartUtils.getImageData(position));
	}
	
	// constructor
	ImagePagerAdapter(DvartSlideActivity activity, FragmentManager fragmentManager, List items)
	{
		super(fragmentManager);
		this.activity = activity;
		this.items = items;
	}
}

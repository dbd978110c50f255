/*
 * Forwards each orientation reading from OrientationEventListener to every OrientationObserver
 * currently in the gallery's activeViews collection, including the -1 unknown value the platform
 * reports. Nothing is forwarded while that collection is null.
 */
package com.cyvatro.sketchbook;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Iterator;

public class GalleryOrientationListener extends OrientationEventListener {
	final SketchGallery gallery;
	
	public GalleryOrientationListener( SketchGallery gallery, Context c, int rate ){
		super(c, rate);
		this.gallery = gallery;
	}
	
	@Override
    public void onOrientationChanged( int orientation) {
    	
		if( gallery.activeViews != null )
    	{
    		Iterator<OrientationObserver> i = gallery.activeViews.iterator();
    		while( i.hasNext() )
    		{
    		   OrientationObserver ov = i.next();
    		   ov.onOrientationChanged(orientation);
    		}
    	}
    	
    	
	}
}

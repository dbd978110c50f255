/*
 * Singleton holding the ordered brush names for the palette slots, loaded on the first getInstance
 * call. Names are saved in SharedPreferences as one space-separated string under
 * "brushpalette_preferbrushes". Defaults come from an XML asset parsed by DefaultBrushesHandler.
 * They are used when nothing is saved, when isNewVersionSince(8) is true, or when BrushManager is
 * using its fallback. getBrushes returns the live list, so setBrush changes are seen by callers.
 */
package com.cyvatro.sketchbook.brushpalette;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.BrushManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BrushPaletteStore {
	
	// singleton
	private BrushPaletteStore() {
		init();
	}
	
	private static BrushPaletteStore instance = null;
	
	public static BrushPaletteStore getInstance() {
		if (instance == null) {
			instance = new BrushPaletteStore();
		}
		
		return instance;
	}
	
	List brushes = null;
	
	public List getBrushes() {
		return brushes;
	}
	
	/**
	 * An out-of-range index leaves the list unchanged and returns false.
	 */
	public boolean setBrush(int index, String brush) {
		boolean result = false;
		if (index >= 0 && index < brushes.size()) {
			brushes.set(index, brush);
			result = true;
		}
		return result;
	}
	
	public void resetPreferred() {
		SharedPreferences settings = SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Putting null removes the key, so the next load falls back to the defaults.
		editor.putString("brushpalette_preferbrushes", null);
		editor.commit();
		loadDefaults();
	}
	
	/**
	 * Writes names joined by single spaces, for example "Pen Marker Airbrush". loadFromPrefs
	 * splits on spaces, so each name must be free of spaces to come back as one entry.
	 */
	public void savePreferred() {
		// save brush names to sharedpreference
		String pref = "";
		int numBrushes = brushes.size();
		for (int i=0; i < numBrushes-1; i++) {
			String brush = (String)brushes.get(i);
			pref += brush;
			pref += " ";
		}
		pref += (String)brushes.get(numBrushes-1);
		
		SharedPreferences settings = SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("brushpalette_preferbrushes", pref);
		editor.commit();
	}
	
	private void init() {
		if (brushes == null) {
			brushes = new ArrayList();
		}
		loadPreferred();
	}
	
	private void loadPreferred() {
		String pref = SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE).getString("brushpalette_preferbrushes", null);
		
		if (pref == null || SketchBook.getInstance().isNewVersionSince(8) || BrushManager.getInstance().usingFallback == true)
			loadDefaults();
		else
			loadFromPrefs();
	}
	
	/**
	 * Clears the list first. A parse or read error is only printed, leaving whatever the handler
	 * had added.
	 */
	private void loadDefaults() {
		brushes.clear();
		
		AssetManager assets = SketchBook.getInstance().getAssets();
		
		InputStream in = null;
		try {
			in = assets.open("preference/defaultpalettebrush.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			// The handler receives this store and fills brushes as it parses.
			parser.parse(in, new DefaultBrushesHandler(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void loadFromPrefs() {
		String pref = SketchBook.getInstance().getPreferences(Activity.MODE_PRIVATE).getString("brushpalette_preferbrushes", null);
		
		if (pref != null) {
			// Each space-separated token becomes one slot, in saved order.
			String[] brushesAry = pref.split(" ");
			
			if (brushesAry.length == 0)
				loadDefaults();
			else {
				brushes.clear();
				for (int i=0; i < brushesAry.length; i++) {
					brushes.add(brushesAry[i]);
				}
			}
		} else {
			loadDefaults();
		}
	}
}

/*
 * Keeps every loaded brush by name, along with the current and last brush, up to four recent brush
 * names, and the listeners told of changes. initialize must run first: it creates the listener
 * list, loads BrushDatabase and builds the lookup tables. It also registers a BrushCommand per
 * brush and the extra tool commands. Selecting a brush, directly or through Brush.apply and
 * BrushManagerListener, updates the active flags on the commands and tracks the last brush. It
 * also saves the choice to SharedPreferences and updates the recent list. Parameter changes reach
 * the database through saveBrush or saveChanged, which pick rows from the listed names or, after
 * refresh, from all brushes.
 */
package com.cyvatro.sketchbook.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.database.DatabaseHelper;
import com.cyvatro.sketchbook.helpers.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class BrushManager {

	private static BrushManager instance = null;

	/**
	 * Set by BrushDatabase when it falls back to defaults or rebuilds a short brush table.
	 */
	public boolean usingFallback = false;
	
	private HashMap brushesByName;

	private ArrayList recentBrushes = new ArrayList();
	/**
	 * Brush names in package load order; loadPreferences uses the first one as the default brush.
	 */
	private ArrayList brushNames;

	private Brush currentBrush = null;
	/**
	 * The brush selected before the current one; restoreLastBrush switches back to it.
	 */
	private Brush lastBrush = null;

	private boolean initialized = false;
	private boolean enabled = false;

	private boolean restored = false;

	private ArrayList listeners = null;
	private ArrayList changeListeners = null;

	/**
	 * Order matches indices 0 to 9 of the values arrays built in saveChanged and saveBrush, so
	 * both must change together.
	 */
	private final String[] paramKeys = {
		"RadiusMax",
		"RadiusMin",
		"OpacityMax",
		"OpacityMin",
		"Space",
		"Noise",
		"Rotation",
		"Jitter",
		"Squish",
		"Profile",	
	};
	
	/**
	 * Names passed to addBrush; saveChanged writes only these unless updateAll is set.
	 */
	private Set listedBrushes = null;
	/**
	 * Set by refresh; once true, saveChanged writes every brush, and nothing in this class sets it
	 * back to false.
	 */
	private boolean updateAll = false;
	private int brushSize = 0;
	private BrushSizeListener sizeListener = null;

	private BrushManager() {
	}

	public static BrushManager getInstance() {
		if (instance == null) {
			instance = new BrushManager();
		}
		return instance;
	}

	public void initialize(DatabaseHelper dh) {
		listeners = new ArrayList();

		// The database must be loaded first, because createBrushes reads its package list.
		BrushDatabase.getInstance().load(dh);
		createBrushes(dh);
		ToolCommands.registerCommands();

		initialized = true;
	}

	/**
	 * Returns true whenever dh is not null. The brush's group names the table to update, and the
	 * name column picks the row.
	 */
	public boolean saveChanged(DatabaseHelper dh) {

		boolean success = false;

		if (dh != null) {

			success = true;
			
			if (updateAll) {
				DebugLog.log("Update All");
				String[] values = {"", "", "", "", "", "", "", "", "", ""};
				for (int i = 0, brushCount = brushNames.size(); i < brushCount; i++) {
					Brush brush = (Brush)brushesByName.get(brushNames.get(i));
					BrushParams params = brush.getParams();
					values[0] = Float.toString(params.radiusMax);
					values[1] = Float.toString(params.radiusMin);
					values[2] = Float.toString(params.opacityMax);
					values[3] = Float.toString(params.opacityMin);
					values[4] = Float.toString(params.space);
					values[5] = Float.toString(params.noise);
					values[6] = Integer.toString(params.rotation);
					values[7] = Float.toString(params.jitter);
					values[8] = Float.toString(params.squish);
					values[9] = Integer.toString(params.profile);
					dh.updateRowByColumns(brush.getGroup(), "name", brush.getName(), paramKeys, values);
				}
			}
			else {
				DebugLog.log("Update Listed");
				String[] values = {"", "", "", "", "", "", "", "", "", ""};
				Iterator iter = listedBrushes.iterator();
				while (iter.hasNext()) {
					String name = (String)iter.next();
					Brush brush = (Brush)brushesByName.get(name);
					BrushParams params = brush.getParams();
					values[0] = Float.toString(params.radiusMax);
					values[1] = Float.toString(params.radiusMin);
					values[2] = Float.toString(params.opacityMax);
					values[3] = Float.toString(params.opacityMin);
					values[4] = Float.toString(params.space);
					values[5] = Float.toString(params.noise);
					values[6] = Integer.toString(params.rotation);
					values[7] = Float.toString(params.jitter);
					values[8] = Float.toString(params.squish);
					values[9] = Integer.toString(params.profile);
					dh.updateRowByColumns(brush.getGroup(), "name", name, paramKeys, values);
				}
			}
		}

		return success;
	}

	/**
	 * Returns false when dh is null or the name is unknown; otherwise one database row is updated
	 * and the result is true.
	 */
	public boolean saveBrush(DatabaseHelper dh, String name) {

		boolean success = false;

		if (dh != null) {
			String[] values = {"", "", "", "", "", "", "", "", "", ""};
			Brush brush = (Brush)brushesByName.get(name);
			if (brush != null) {
				BrushParams params = brush.getParams();
				values[0] = Float.toString(params.radiusMax);
				values[1] = Float.toString(params.radiusMin);
				values[2] = Float.toString(params.opacityMax);
				values[3] = Float.toString(params.opacityMin);
				values[4] = Float.toString(params.space);
				values[5] = Float.toString(params.noise);
				values[6] = Integer.toString(params.rotation);
				values[7] = Float.toString(params.jitter);
				values[8] = Float.toString(params.squish);
				values[9] = Integer.toString(params.profile);
				
				dh.updateRowByColumns(brush.getGroup(), "name", name, paramKeys, values);
				
				success = true;
			}
		}

		return success;
	}

	/**
	 * listeners is created in initialize, so this and the other methods that loop over it need
	 * initialize to have run.
	 */
	public void setEnabled(boolean flag) {
		enabled = flag;
		for (int i = 0; i < listeners.size(); i++)
			((BrushChangeListener) listeners.get(i)).onBrushChanged(getCurrentBrush());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void selectBrush(String name) {
		Brush brush = (Brush)brushesByName.get(name);

		if (brush != null) {
			
			//set previous brush command unselected
			if (currentBrush != null) {
				BrushInfo lastInfo = CommandManager.getInstance().getCommand(currentBrush.getName());
				if (lastInfo != null) {
					lastInfo.setActive(false);
				}
			}
			
			// track
			if (currentBrush == null
					|| lastBrush == null
			        || currentBrush.getName().compareTo(brush.getName()) == 0)
			{
				if (lastBrush == null) {
					lastBrush = currentBrush;
					Log.d("Brush Tool", "Set last brush, last null brush");
				}
			}
			else {
				Log.d("Brush Tool", String.format("Current : %s, Last : %s", currentBrush.getName(), lastBrush.getName()));
				lastBrush = currentBrush;
			}
			
			currentBrush = brush;
			saveCurrent();
			updateRecent(name);
			
			//set current brush command selected
			if (currentBrush != null) {
				// The new command is marked active only while the brush tool is the current tool.
				Tool2 tool = ToolManager.getInstance().getCurrentTool();
				if (tool != null && tool instanceof BrushTool) {
					BrushInfo lastInfo = CommandManager.getInstance().getCommand(currentBrush.getName());
					if (lastInfo != null) {
						lastInfo.setActive(true);
					}
				}
			}
			
			// Only listeners are told here; change listeners are not notified on selection.
			for (int i = 0; i < listeners.size(); i++)
				((BrushChangeListener) listeners.get(i)).onBrushChanged(brush);

		}		
	}

	/**
	 * Writes the brush name and ten parameters under the lower-case keys that loadPreferences
	 * reads back.
	 */
	public void saveCurrent() {
		if (currentBrush != null) {
			
			String brushName = currentBrush.getName();
			String key = "lastbrush";
			
			SketchBook context = SketchBook.getInstance();
			
			SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			
			edit.putString(key, brushName);
			
			BrushParams params = currentBrush.getParams();
			edit.putFloat("radiusmax", params.radiusMax);
			edit.putFloat("radiusmin", params.radiusMin);
			edit.putFloat("opacitymax", params.opacityMax);
			edit.putFloat("opacitymin", params.opacityMin);
			edit.putFloat("space", params.space);
			edit.putFloat("noise", params.noise);
			edit.putInt("rotation", params.rotation);
			edit.putFloat("jitter", params.jitter);
			edit.putFloat("squish", params.squish);
			edit.putInt("profile", params.profile);
			
			edit.commit();
			
		}
	}
	
	public void restoreLastBrush() {
		
		ToolManager tm = ToolManager.getInstance();
		// On the brush tool this switches to the last brush; from another tool it invokes the
		// current brush again. Every brush got a command under its own name in createBrushes.
		if (tm.getCurrentTool() instanceof BrushTool) {
			if (lastBrush != null) {
				Log.d("Brush Tool", String.format("Start Last Brush : %s", lastBrush.getName()));
				
				BrushInfo info = CommandManager.getInstance().getCommand(lastBrush.getName());
				
				tm.invokeCommand(info.getToolName(), info.getName());
				Analytics.logBrushName(info.getName());
			}
		} else {
			
			// restore brush if available
			if (currentBrush != null) {
				BrushInfo info = CommandManager.getInstance().getCommand(currentBrush.getName());
				tm.invokeCommand(info.getToolName(), info.getName());
				Analytics.logBrushName(info.getName());
			}
		}
	}
	
	public void loadPreferences() {
		
		SketchBook context = SketchBook.getInstance();
		
		SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
		
		//get last 4 recent brushes
		{
			String key = "recentbrushes";
			Set<String> defaultRecents = new LinkedHashSet<String>();
			defaultRecents.add("pencils_hard");
			defaultRecents.add("airbrushes_soft");
			defaultRecents.add("brushes_medium");
			defaultRecents.add("markers_large");
			// The recent list takes the iteration order of the set returned here; the default
			// holds four brush names.
			Set<String> recents = prefs.getStringSet(key, defaultRecents);
			
			if (recents != null) {
				recentBrushes.clear();
				recentBrushes.addAll(recents);
			}
		}
		
		//update last selected brush with properties
		{
			String key = "lastbrush";
			// Each saved parameter overwrites the brush's value, and a key that is missing keeps
			// the current value.
			String defaultBrushName = (String)brushNames.get(0);
			String brushName = prefs.getString(key, defaultBrushName);
			Brush brush = getBrush(brushName);
			
			brush.getParams().radiusMax = prefs.getFloat("radiusmax", brush.getParams().radiusMax);
			brush.getParams().radiusMin = prefs.getFloat("radiusmin", brush.getParams().radiusMin);
			brush.getParams().opacityMax = prefs.getFloat("opacitymax", brush.getParams().opacityMax);
			brush.getParams().opacityMin = prefs.getFloat("opacitymin", brush.getParams().opacityMin);
			brush.getParams().space = prefs.getFloat("space", brush.getParams().space);
			brush.getParams().noise = prefs.getFloat("noise", brush.getParams().noise);
			brush.getParams().rotation = prefs.getInt("rotation", brush.getParams().rotation);
			brush.getParams().jitter = prefs.getFloat("jitter", brush.getParams().jitter);
			brush.getParams().squish = prefs.getFloat("squish", brush.getParams().squish);
			brush.getParams().profile = prefs.getInt("profile", brush.getParams().profile);
			
			//select the brush command and its tool
			BrushInfo info = CommandManager.getInstance().getCommand(brushName);
			info.setActive(true);
			// Invoking the command selects the brush's tool as well as the brush.
			ToolManager.getInstance().invokeCommand(info.getToolName(), info.getName());
			
			restored = true;
		}
	}

	public boolean isRestored() {
		return restored;
	}
	
	public ArrayList getBrushNames() {
		return brushNames;
	}

	public Brush getCurrentBrush() {
		return currentBrush;
	}

	public Brush getBrush(String name) {
		return (Brush)brushesByName.get(name);
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Tells both listener lists that the current brush changed.
	 */
	public void notifyBrushChanged() {
		for (int i = 0; i < listeners.size(); i++)
			((BrushChangeListener) listeners.get(i)).onBrushChanged(currentBrush);
		notifyChanged();
	}

	public void addListener(BrushChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Does nothing before initialize. currentBrush.apply() goes through BrushManagerListener back
	 * into selectBrush, so listeners hear about the current brush there and again in the loop
	 * below.
	 */
	public void refresh() {

		if (isInitialized()) {			
			saveAllPackages();
			if (currentBrush != null)
				currentBrush.apply();
			for (int i = 0; i < listeners.size(); i++)
				((BrushChangeListener) listeners.get(i)).onBrushChanged(currentBrush);
			notifyChanged();
			updateAll = true;
		}
	}

	/**
	 * Always returns true. The name is remembered for saveChanged, its row is written now, and the
	 * current brush is saved to preferences.
	 */
	public boolean addBrush(String name)
	{
		boolean success = false;
		
		listedBrushes.add(name);
		
		SketchBook sk = SketchBook.getInstance();
		DatabaseHelper db = sk.getDatabaseHelper();
		saveBrush(db, name);
		saveCurrent();
		
		success = true;
		
		return success;
	}
	
	public void setBrushSize(int size) {
		// Listeners hear only about real changes; setting the same size again is silent.
		if (size != brushSize) {
			brushSize = size;
			if (sizeListener != null)
				sizeListener.onSizeChanged(brushSize);
		}
	}
	
	public int getBrushSize() {
		return brushSize;
	}
	
	public void setSizeListener(BrushSizeListener listener) {
		sizeListener = listener;
	}
	
	/**
	 * Created on first use, and unlike addListener, the same listener can be added twice.
	 */
	public void addChangeListener(BrushChangeListener2 listener) {
		if (changeListeners == null) {
			changeListeners = new ArrayList();
		}
		changeListeners.add(listener);
	}
	
	private void notifyChanged() {
		if (changeListeners != null) {
			for (int i = 0; i < changeListeners.size(); i++) {
				((BrushChangeListener2) changeListeners.get(i)).onChanged();
			}				
		}
	}

	private void createBrushes(DatabaseHelper dh) {

		brushesByName = new HashMap();
		brushNames = new ArrayList();
		listedBrushes = new HashSet();
		ArrayList packages = BrushDatabase.getInstance().getPackages();

		for (int i = 0; i < packages.size(); i++) {
			BrushPackage packageModel = (BrushPackage)packages.get(i);
			for (int j = 0; j < packageModel.brushes.size(); j++) {
				Brush brush = (Brush)packageModel.brushes.get(j);
				// If two packages share a brush name, the later brush replaces the earlier one in
				// the map, but both names stay in brushNames.
				brushesByName.put(brush.getName(), brush);
				brushNames.add(brush.getName());
	    		brush.setListener(new BrushManagerListener(this));

	    		registerCommand(brush);
			}
		}
	}
	
	private void registerCommand(Brush brush) {
		
		BrushCommand cmd = new BrushCommand ("BrushTool", brush.getName());
		cmd.setBrush(brush);
		cmd.setLabel(brush.getCategory ());
		CommandManager.getInstance().register(cmd.getName(), cmd);
	}
    
	private void saveAllPackages() {
		ArrayList packages = BrushDatabase.getInstance().getPackages();
		for (int i = 0; i < packages.size(); i++) {
			((BrushPackage)packages.get(i)).save();
		}
	}
    
	private void updateRecent(String brushName) {
		
		if (brushName != null)
		{
			// Every copy of the name is removed before it goes to the front. Example: [a,b,c,d]
			// and select c give [c,a,b,d]; then select e gives [e,c,a,b,d], and removing index 4
			// leaves [e,c,a,b].
			while (recentBrushes.contains(brushName))
			{
				recentBrushes.remove(brushName);
			}
			
			//add recent
			recentBrushes.add(0,  brushName);
			if (recentBrushes.size() > 4)
			{
				recentBrushes.remove(4);
			}
			
			Set<String> recents = new LinkedHashSet<String>();
			recents.addAll(recentBrushes);
			
			SketchBook context = SketchBook.getInstance();
			
			SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			
			String key = "recentbrushes";
			edit.putStringSet(key, recents);
			
			edit.commit();
			
		}
	}
}

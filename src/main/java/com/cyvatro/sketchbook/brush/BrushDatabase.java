/*
 * Loads the brush packages into a shared list from a DatabaseHelper. A package table lists one row
 * per package (name, path, uri, preset), and each package's brushes live in a table named after
 * the package. When a brush table is empty, the package is read from its XML file and the package
 * tables are written back. Otherwise the package is read from the stored rows. If loading throws,
 * load marks BrushManager as using the fallback, empties the list and rebuilds everything from the
 * default package row.
 */
package com.cyvatro.sketchbook.brush;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.database.DatabaseHelper;

import java.util.ArrayList;

public class BrushDatabase {

	private static BrushDatabase instance = new BrushDatabase();
	private ArrayList packages = new ArrayList();
	/**
	 * Threshold for the rebuild in initializePackage: when isNewVersionSince(10) is true and a
	 * brush table has fewer than 165 rows, the table is cleared and reloaded.
	 */
	private final int maxBrushes = 165;
	
	private BrushDatabase() {
	}

    public static BrushDatabase getInstance() {
        return instance;
    }

    public void load(DatabaseHelper dh) {
	    try {
			initializeDatabase(dh);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during initialization lands here; the list is emptied so that no
			// partly loaded package stays in it before the defaults are imported.
			BrushManager.getInstance().usingFallback = true;
			packages.clear();
			importDefaults(dh);
		}
    }

    private void importDefaults(DatabaseHelper dh) {
    	String table = "BrushPackageTable";
    	dh.createTable(table, packageColumns());
    	dh.clearTable(table);
    	// The table is created both before and after clearTable, so it exists for the insert
    	// whatever clearTable does to it.
    	dh.createTable(table, packageColumns());
		dh.insertRow(table, defaultPackageRow());
		ArrayList al = dh.query(table);
		// Row columns are [0] table name, [1] asset path, [2] uri, passed on as ext, and [3] the
		// preset flag; parseBoolean is true only for "true", ignoring case.
		for (int i = 0; i < al.size(); i++)
			insertPackage(dh, ((String[])al.get(i))[0], ((String[])al.get(i))[1], ((String[])al.get(i))[2], Boolean.parseBoolean(((String[])al.get(i))[3]));
	}

	private void insertPackage(DatabaseHelper dh, String table, String prefix, String ext, boolean isPreset) {
    	dh.createTable(table, brushColumns());
		ArrayList al = dh.query(table);
		
		dh.clearTable(table);
		al.clear();
		
		dh.createTable(table, brushColumns());
		al = dh.query(table);
		
		if (al.size() <= 0) {
			if (isPreset) {
				addPackage(table, prefix);
			}
			else
				notifyLoaded(ext);
			// Every package loaded so far is saved again, not just the one added here.
			for (int j = 0; j < packages.size(); j++) {
				savePackage((BrushPackage)packages.get(j), dh);
			}
		}
	}

	private void initializeDatabase(DatabaseHelper dh) {
		DebugLog.log("initializeBrushDataBase");
        
		String table = "BrushPackageTable";
		
		// When isNewVersionSince(8) is true, the package table is emptied, so the query below
		// finds no rows and the default row is inserted again.
		if (SketchBook.getInstance().isNewVersionSince(8)) {
	    	dh.createTable(table, packageColumns());
	    	dh.clearTable(table);
		}
		dh.createTable(table, packageColumns());
		
		ArrayList al = dh.query(table);

		// if no data, insert default
		if (al.size() <= 0) {
			// A failed insert is only logged; the query is still repeated, and if it comes back
			// empty the loop below does nothing.
			if (!dh.insertRow(table, defaultPackageRow())) {
				DebugLog.log("Insert Package Info Failed");
			}
			al = dh.query(table);
		}
		
		for (int i = 0; i < al.size(); i++)
			initializePackage(dh, ((String[])al.get(i))[0], ((String[])al.get(i))[1], ((String[])al.get(i))[2], Boolean.parseBoolean(((String[])al.get(i))[3]));
    }
	
	public void savePackage(BrushPackage pkg, DatabaseHelper dh) {
		dh.createTable(pkg.packageName, brushColumns());
		pkg.saveToTable(dh);
	}

	private void initializePackage(DatabaseHelper dh, String table, String prefix, String ext, boolean isPreset) {
		dh.createTable(table, brushColumns());
		ArrayList al = dh.query(table);

		// clear table, rebuild
		if (SketchBook.getInstance().isNewVersionSince(8)) {
			dh.clearTable(table);
			al.clear();
			dh.createTable(table, brushColumns());
			al = dh.query(table);	
		}
        else {
        	if (SketchBook.getInstance().isNewVersionSince(10) && al.size() < maxBrushes) { 
        		BrushManager.getInstance().usingFallback = true;
        		dh.clearTable(table);
        		al.clear();
                dh.createTable(table, brushColumns());
                al = dh.query(table);   
        	}
        }
		// An empty brush table means the brushes come from the package's XML (preset) or from
		// notifyLoaded, which does nothing here; the result is then written to the tables.
		if (al.size() <= 0) {
			if (isPreset) {
				DebugLog.log("Load From XML : " + table);
				addPackage(table, prefix);
			}
			else
				notifyLoaded(ext);
			for (int j = 0; j < packages.size(); j++) {
				DebugLog.log("Save Package : " + ((BrushPackage)packages.get(j)).packageName);
				savePackage((BrushPackage)packages.get(j), dh);
			}
		}
		else {
			// A non-empty table is trusted, and preset brushes are read back from its rows instead
			// of the XML.
			if (isPreset) {
				DebugLog.log("Load From DataBase : " + table);
				addPackageFromStore(table, prefix, dh);
			}
			else
				notifyLoadedWith(ext, dh);
		}
	}

	public ArrayList getPackages() {
		return packages;
	}
	
	public void addPackage(String name, String path) {
		BrushPackage pkg = new BrushPackage(path, true);
		pkg.packageName = name;
		pkg.loadBrushList();
		packages.add(pkg);
	}

	public void addPackageFromStore(String name, String path, DatabaseHelper dh) {
		BrushPackage pkg = new BrushPackage(path, true);
		pkg.packageName = name;
		pkg.loadFromTable(dh);
		packages.add(pkg);
	}

	public void notifyLoaded(String ext) {}
	
	public void notifyLoadedWith(String ext, DatabaseHelper dh) {}

	private String[] packageColumns() {
    	String[] s = new String[] {
    		"name",
    		"path",
    		"uri",
    		"preset",
    	};
    	return s;
    }
	
    /**
     * Columns of each package's brush table; BrushManager's save methods update only the ten
     * parameter columns named in its paramKeys.
     */
    private String[] brushColumns() {
    	String[] s = new String[] {
    		"name",
    		"RadiusMax",
    		"RadiusMin",
    		"RadiusRangeMax",
    		"RadiusRangeMin",
    		"OpacityMax",
    		"OpacityMin",
    		"OpacityRangeMax",
    		"OpacityRangeMin",
    		"Space",
    		"Rotation",
    		"Jitter",
    		"Squish",
    		"Noise",
    		"Profile",
    		"TextureType",
    		"TextureName",
    		"TexID",
    		"RotateToStroke",
    		"Marker",
    		"Smear",
    		"Icon",
    		"Text"
    	};
    	return s;
    }
    
    private String[] defaultPackageRow() {
    	String[] s = new String[]{ 
			"defaultBrush",	// [0] name 
			"defaultbrush/defaultbrush.xml",	// [1] path
			"",	// [2] uri
			"true" // [3] preset
    	};
    	return s;
    }

}

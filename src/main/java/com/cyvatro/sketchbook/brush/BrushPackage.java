/*
 * Holds one brush package and moves its brushes between three forms: the package's brush XML in
 * the app assets, a database table named after the package, and the in-memory brushes list. XML
 * loading runs a namespace-aware SAX parse with BrushListHandler, which writes packageName and
 * brushes straight into this object. Table loading rebuilds brushes from string rows, and saving
 * writes them back in a fixed column order that parseBrushRecord reads by index. The table methods
 * use packageName as the table name, so it has to be set first, for example by an XML load.
 */
package com.cyvatro.sketchbook.brush;

import android.content.res.AssetManager;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.database.DatabaseHelper;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BrushPackage {
	public String packageName = null;
	public String filePath = null;
	public String displayName = null;
	public boolean fromAssets = true;
	/**
	 * Raw list of Brush objects; null until a load replaces it with a new list.
	 */
	public ArrayList brushes = null;

	public BrushPackage() {
	}

	public BrushPackage(String filePath, boolean fromAssets) {
		this.filePath = filePath;
		this.fromAssets = fromAssets;
	}

	/**
	 * Only asset packages are loaded; otherwise a message is logged and brushes keeps its current
	 * value.
	 */
	public void loadPackage() {
		// load package from disk or assets
		if (fromAssets) {
			parseBrushXml();
		} else {
			logNotImplemented();
		}
	}

	public void loadFromTable(DatabaseHelper dbHelper) {

		DebugLog.log("Package Table Name : " + packageName);
		// Each returned row is cast to String[] below and read in the column order saveToTable
		// writes.
		ArrayList rows = dbHelper.query(packageName);

		brushes = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			Brush brush = parseBrushRecord(row);
			brushes.add(brush);
		}
	}

	public void saveToTable(DatabaseHelper dbHelper) {
		DebugLog.log("Save to Package : " + packageName);
		// Each row has 23 strings: the name, 20 parameter values, the title and the category;
		// parseBrushRecord reads indices 0 to 21 and ignores the category at 22.
		String[][] data = new String[brushes.size()][];

		for(int i=0; i<brushes.size(); i++)
		{
			Brush b = (Brush)brushes.get(i);
			data[i] = new String[]{b.getName(),String.valueOf(b.getParams().radiusMax),
					String.valueOf(b.getParams().radiusMin),String.valueOf(b.getParams().radiusRangeMin),String.valueOf(b.getParams().radiusRangeMax),
					String.valueOf(b.getParams().opacityMax),String.valueOf(b.getParams().opacityMin),String.valueOf(b.getParams().opacityRangeMin),
					String.valueOf(b.getParams().opacityRangeMax),String.valueOf(b.getParams().space),String.valueOf(b.getParams().rotation),
					String.valueOf(b.getParams().jitter),String.valueOf(b.getParams().squish),String.valueOf(b.getParams().noise),
					String.valueOf(b.getParams().profile),String.valueOf(b.getParams().textureType),b.getParams().textureName,
					b.getParams().textureId,String.valueOf(b.getParams().rotateToStroke),String.valueOf(b.getParams().marker),
					String.valueOf(b.getParams().smear),b.getTitle(),b.getCategory()};
		}
		// A false result from insertRows is only logged; nothing is retried or thrown.
		boolean OK = dbHelper.insertRows(packageName, data);
		if(!OK)
		{
			DebugLog.log("Failed to Save" + packageName );
		}
		DebugLog.log("Save " + packageName + " successfully");
	}
	
	public void loadBrushList() {

		if (fromAssets) {
			AssetManager mgr = SketchBook.getInstance().getAssets();
			InputStream io = null;
			try {
				io = mgr.open(filePath);

				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();

				// Same parse setup as parseBrushXml. Any failure,
				// including a missing asset, is only printed.
				BrushListHandler handler = new BrushListHandler(BrushPackage.this);
				sp.parse(io, handler);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Brush.closeQuietly(io);
			}
		}
	}

	private void parseBrushXml() {

		AssetManager mgr = SketchBook.getInstance().getAssets();
		InputStream io = null;
		try {
			// The path is relative to the assets root; an exception here or during the parse is
			// printed, leaving brushes untouched if parsing never started, or as the handler left
			// it.
			io = mgr.open(filePath);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			BrushListHandler handler = new BrushListHandler(BrushPackage.this);
			sp.parse(io, handler);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Brush.closeQuietly(io);
		}
	}

	/**
	 * Writes the package's brushes to its table.
	 */
	public void save() {
		BrushDatabase.getInstance().savePackage(this, SketchBook.getInstance().getDatabaseHelper());
	}

	private void logNotImplemented() {
		DebugLog.log("BrushPackage->loadPackage Not implemented Yet");
	}

	/**
	 * Reverses saveToTable, so indices must match that method's column order; a null or
	 * non-numeric number field throws and aborts loadFromTable.
	 */
	private Brush parseBrushRecord(String[] row) {

		final String name = row[0];

		final float radiusmax = Float.parseFloat(row[1]);
		final float radiusmin = Float.parseFloat(row[2]);
		final float rrangemin = Float.parseFloat(row[3]);
		final float rrangemax = Float.parseFloat(row[4]);
		final float opacitymax = Float.parseFloat(row[5]);
		final float opacitymin = Float.parseFloat(row[6]);
		final float orangemin = Float.parseFloat(row[7]);
		final float orangemax = Float.parseFloat(row[8]);
		final float space = Float.parseFloat(row[9]);
		final int rotation = Integer.parseInt(row[10]);
		final float jitter = Float.parseFloat(row[11]);
		final float squish = Float.parseFloat(row[12]);
		final float noise = Float.parseFloat(row[13]);
		final int profile = Integer.parseInt(row[14]);
		final int textureType = Integer.parseInt(row[15]);
		final String textureName = row[16];
		final String textureId = row[17];
		final boolean rotatetostroke = Boolean.parseBoolean(row[18]);
		final boolean marker = Boolean.parseBoolean(row[19]);
		final boolean smear = Boolean.parseBoolean(row[20]);
		// Column 21 holds the title, which the XML handler took from the icon attribute, so the
		// icon path rebuilt here matches the one set at XML load.
		final String icon = row[21];

		final BrushParams params = new BrushParams(radiusmax, radiusmin, opacitymax, opacitymin, 
				space, rotation, jitter, squish, profile, textureType, textureName, textureId, 
				rotatetostroke, noise, marker, smear, rrangemax, rrangemin, orangemax, orangemin);

		Brush b = new Brush(name, params);

		if (fromAssets) {
			// Example: filePath "brushes/basic.xml" gives pathBase "brushes" and icon "pen" gives
			// "brushes/pen.png"; a filePath with no slash makes substring throw.
			int slash = filePath.lastIndexOf('/');
			String pathBase = filePath.substring(0, slash);
			b.setIconPath(pathBase + "/" + icon + ".png");
			
			// Texture type 0 means the brush gets no texture file.
			boolean hasTexture = (textureType != 0);
			if (hasTexture) {
				b.setTextureFile(pathBase + "/texture/" + textureId + ".png");
			}
		}
		// The group is packageName, the same value used as the table name.
		b.setGroup(packageName);

		return b;
	}
}

/*
 * Keeps the brush, color and general flag assigned to each corner of the radial marking menu, as
 * one shared instance backed by markingmenubrush.xml in app-private storage. Loading clears the
 * map and reparses the file with MarkingMenuBrushParser. It first overwrites the file with an
 * empty default package when SketchBook reports a new version since 8 or BrushManager is on its
 * fallback. Setters create a MarkingMenuBrushItem on demand for a corner, and saveToFile writes
 * out every item that has brush params. Getters return null, opaque black or false for corners
 * without an item.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brush.BrushParams;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MarkingMenuBrushes {

    /**
     * Element and attribute names used by serialize for each Item.
     */
    private final String itemTag = "Item";
    private final String locationTag = "location";
	private final String brushTag = "Brush";
	private final String colorTag = "Color";
	private final String redTag = "red";	
	private final String greenTag = "green";
	private final String blueTag = "blue";
	private final String alphaTag = "alpha";
	private final String otherTag = "Other";
	private final String generalTag = "general";

	private static MarkingMenuBrushes instance = null;
    
    /**
     * Set on the first parse error so the default file is written and reparsed only once for this
     * instance; a later parse error is only printed.
     */
    private boolean loadFailed = false;  

    /**
     * The instance loads the file in its constructor, so the first call also performs the first
     * read.
     */
    public static MarkingMenuBrushes getInstance()
    {
    	if(instance == null)
    		instance = new MarkingMenuBrushes();
    	return instance;
    }   
    
    
    
    /**
     * Raw map from MarkingMenuCorner to MarkingMenuBrushItem, with values cast on read; every
     * accessor treats a null value like a missing key.
     */
    Map brushes = null;

    private MarkingMenuBrushes()
    { 
    	initialize(); 
    }
	
    public String getBrushName(MarkingMenuCorner where)
    {
    	if(brushes.containsKey(where) && brushes.get(where)!= null)
    		return ((MarkingMenuBrushItem)brushes.get(where)).getName();
    	else
    		return null;
    }
    
    public BrushParams getBrush(MarkingMenuCorner where)
    {
    	if(brushes.containsKey(where) && brushes.get(where)!= null)
    		return ((MarkingMenuBrushItem)brushes.get(where)).getParams();
    	else
    		return null;
    }

    /**
     * 0xFF000000 is opaque black, the fallback for a corner without an item.
     */
    public int getColor(MarkingMenuCorner where)
    {
    	if(brushes.containsKey(where) && brushes.get(where)!= null)
    		return ((MarkingMenuBrushItem)brushes.get(where)).getColor();
    	else
    		return 0xFF000000;
    }
    
    public boolean isGeneral(MarkingMenuCorner where)
    {
    	if(brushes.containsKey(where) && brushes.get(where)!= null)
    		return ((MarkingMenuBrushItem)brushes.get(where)).getGeneral();
    	else
    		return false;
    }

    /**
     * Rewrites the file as an empty package and reloads the map from it, so unsaved in-memory
     * assignments are lost.
     */
    public void resetToDefault()
    { 
    	writeFile("markingmenubrush.xml", serializeDefault());
    	load();
    }

    
    /**
     * Creates an item when the corner has none or maps to null, then sets the value; setColor,
     * setGeneral and setBrush follow the same pattern.
     */
    public void setBrushName(MarkingMenuCorner where, String name)
    {
    	if(brushes.containsKey(where) == false)
    	{
    		MarkingMenuBrushItem bc = new MarkingMenuBrushItem(this);
    		bc.setName(name);
       		brushes.put(where, bc); 
    	}
    	else
    	{
	    	MarkingMenuBrushItem bc = (MarkingMenuBrushItem)brushes.get(where);
	    	if(bc == null)
	    	{
	    		bc = new MarkingMenuBrushItem(this);
	    		brushes.put(where, bc);  
	    	}
	    	bc.setName(name); 
    	} 
    }
    

    public void setColor(MarkingMenuCorner where, int color)
    {
    	if(brushes.containsKey(where) == false)
    	{
    		MarkingMenuBrushItem bc = new MarkingMenuBrushItem(this);
    		bc.setColor(color);
       		brushes.put(where, bc); 
    	}
    	else
    	{
	    	MarkingMenuBrushItem bc = (MarkingMenuBrushItem)brushes.get(where);
	    	if(bc == null)
	    	{
	    		bc = new MarkingMenuBrushItem(this);
	    		brushes.put(where, bc);  
	    	}
	    	bc.setColor(color); 
    	} 
    }
    
    
    public void setGeneral(MarkingMenuCorner where, Boolean general)
    {
    	if(brushes.containsKey(where) == false)
    	{
    		MarkingMenuBrushItem bc = new MarkingMenuBrushItem(this);
    		bc.setGeneral(general);
       		brushes.put(where, bc); 
    	}
    	else
    	{
	    	MarkingMenuBrushItem bc = (MarkingMenuBrushItem)brushes.get(where);
	    	if(bc == null)
	    	{
	    		bc = new MarkingMenuBrushItem(this);
	    		brushes.put(where, bc);  
	    	}
	    	bc.setGeneral(general); 
    	} 
    } 
    

    /**
     * A null params returns at once, so neither brush nor name changes. The name is applied
     * afterwards through setBrushName, which reuses the item created or found above.
     */
    public void setBrush(MarkingMenuCorner where, BrushParams params, String name)
    {
    	if(null == params)
    		return;
    	
    	if(brushes.containsKey(where) == false)
    	{
    		MarkingMenuBrushItem bc = new MarkingMenuBrushItem(this);
    		bc.setParams(params);
       		brushes.put(where, bc); 
    	}
    	else
    	{
	    	MarkingMenuBrushItem bc = (MarkingMenuBrushItem)brushes.get(where);
	    	if(bc == null)
	    	{
	    		bc = new MarkingMenuBrushItem(this);
	    		brushes.put(where, bc);  
	    	}
	    	bc.setParams(params); 
    	} 
    	
    	setBrushName(where, name); 
    }
    

    public void setBrushFromPreset(MarkingMenuCorner where, Brush brush, int color)
    {
    	if( brush  == null || brush.getParams()  == null )
    		return;
    	
    	// The corner gets a separate BrushParams object rather than the preset's own instance.
    	BrushParams localParams = new BrushParams();
		localParams.copyFrom(brush.getParams());  
		
    	setBrush(where, localParams, brush.getName());
    	setColor(where, color);
    }
  
    public void saveToFile()
    {   
    	// writeFile's result is ignored, so a failed write goes unreported.
    	writeFile("markingmenubrush.xml", serialize());
    }
    
    private void initialize()
    {  
    	// brushes is null on first construction; the check keeps an existing map if initialize
    	// runs again.
    	if(null == brushes )
    	{
    		brushes = new HashMap(); 
    	} 
    	
    	load(); 
    }

    private void load()
    { 
    	// Clearing first means corners absent from the file end up without an item.
    	brushes.clear(); 
    	
    	// For a new version since 8, or when brushes come from the fallback, saved assignments are
    	// discarded by writing the empty default package before parsing.
    	if( SketchBook.getInstance().isNewVersionSince(8) || BrushManager.getInstance().usingFallback ) 
    	{
    		writeFile("markingmenubrush.xml", serializeDefault()); 
    	}
    	
    	FileInputStream fs = null;
    	try
    	{
	        fs = SketchBook.getInstance().openFileInput("markingmenubrush.xml");
	        
	    	SAXParserFactory spf = SAXParserFactory.newInstance();
	    	spf.setNamespaceAware(true); 
	        // MarkingMenuBrushParser receives this instance so it can fill brushes while the SAX
	        // parser reads the stream.
	        spf.newSAXParser().parse(fs, new MarkingMenuBrushParser(this));
	    }
    	catch(java.io.FileNotFoundException fnf)
    	{ 
    		fnf.printStackTrace();
    		// A missing file is written with the default content, and load runs again to parse it.
    		writeFile("markingmenubrush.xml", serializeDefault()); 
    		load();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		// Fall back to the default file only once
    		if(loadFailed == false)
    		{
    			loadFailed = true;
        		writeFile("markingmenubrush.xml", serializeDefault()); 
        		load();
    		} 
    	}
    	finally
    	{
    		if(fs != null)
    		{
    			// The stream opened here is closed on every path, and errors from close are
    			// ignored.
    			try { fs.close(); } catch(java.io.IOException ioe) { }
    		}
    	}
    }

    /**
     * Compares loc with each corner's toString(), so unmatched text maps to eNorth, and a null loc
     * throws a NullPointerException.
     */
    MarkingMenuCorner parseLocation(String loc)
    {   
    	return (loc.equals(MarkingMenuCorner.eNorth.toString()))
    			?MarkingMenuCorner.eNorth:
    			(loc.equals(MarkingMenuCorner.eNorthEast.toString()))
    			?MarkingMenuCorner.eNorthEast:
    	    	(loc.equals(MarkingMenuCorner.eNorthWest.toString()))
    			?MarkingMenuCorner.eNorthWest:
   			(loc.equals(MarkingMenuCorner.eSouth.toString()))
   			?MarkingMenuCorner.eSouth:
   			(loc.equals(MarkingMenuCorner.eSouthEast.toString()))
   			?MarkingMenuCorner.eSouthEast:
   	    	(loc.equals(MarkingMenuCorner.eSouthWest.toString()))
   			?MarkingMenuCorner.eSouthWest:
    			(loc.equals(MarkingMenuCorner.eEast.toString()))
    			?MarkingMenuCorner.eEast:
    	    	(loc.equals(MarkingMenuCorner.eWest.toString()))?MarkingMenuCorner.eWest:MarkingMenuCorner.eNorth; 
    }
      

    private boolean writeFile(String filename, String datastring)
    {
        boolean returnValue = false;

        try
        {
        	// MODE_PRIVATE creates or replaces the file, so the previous content is overwritten,
        	// not appended.
        	OutputStream fos =  SketchBook.getInstance().openFileOutput(filename, Context.MODE_PRIVATE);
          	OutputStreamWriter osw = new OutputStreamWriter(fos);
          	
            osw.write(datastring);
            // Closing the writer flushes its buffered text to fos; without it the file could stay
            // empty.
            osw.close();
            fos.close();
            returnValue = true;
        }
        catch(java.io.FileNotFoundException ex)
        {
        }
        catch(java.io.IOException ex)
        {
        }

        // True only when open, write and close all succeeded; both I/O failures return false.
        return returnValue;
    } 
    
    
    /**
     * Builds the XML text in memory, and saveToFile writes it only after the whole document is
     * built.
     */
    private String serialize()
    {
    	XmlSerializer serializer = Xml.newSerializer();
    	StringWriter writer = new StringWriter();
    	
		try
		{
			serializer.setOutput(writer);
			
	    	serializer.startDocument("utf-8", true);
	    	serializer.startTag("", "RadialMenuPackage");
	    	serializer.attribute("", "name",  "brushInMarkingMenu"); 
	    	
	    	
	    	// One Item per corner with a non-null item and params; HashMap iteration decides the
	    	// order, so item order in the file is not fixed.
	    	for(MarkingMenuCorner where : (Set<MarkingMenuCorner>)brushes.keySet() )
	    	{
	    		MarkingMenuBrushItem bc = (MarkingMenuBrushItem)brushes.get(where);
	    		if(bc == null || bc.getParams() == null)
	    			continue;
	    		BrushParams params = bc.getParams();

		    	serializer.startTag("", itemTag);
		    	serializer.attribute("", locationTag, where.toString() );

		    	serializer.startTag("", brushTag);
		    	// The Brush element carries the name and each BrushParams field as text: floats
		    	// via Float.toString, ints via Integer.toString, flags as "true" or "false".
		    	serializer.attribute("", "name", bc.getName() ); 
		    	serializer.attribute("", "radiusmax", Float.toString(params.radiusMax) ); 
		    	serializer.attribute("", "radiusmin", Float.toString(params.radiusMin) ); 
		    	serializer.attribute("", "radiusrangemax", Float.toString(params.radiusRangeMax) ); 
		    	serializer.attribute("", "radiusrangemin", Float.toString(params.radiusRangeMin) );
		        
		        serializer.attribute("", "opacitymin", Float.toString(params.opacityMin) ); 
		    	serializer.attribute("", "opacitymax", Float.toString(params.opacityMax) ); 
		    	serializer.attribute("", "opacityrangemax", Float.toString(params.opacityRangeMax) ); 
		    	serializer.attribute("", "opacityrangemin", Float.toString(params.opacityRangeMin) ); 
		           

		        serializer.attribute("", "space", Float.toString(params.space) );  
		        serializer.attribute("", "rotation", Integer.toString(params.rotation) );
		        serializer.attribute("", "jitter", Float.toString(params.jitter) ); 
		        serializer.attribute("", "squish", Float.toString(params.squish) ); 
		        serializer.attribute("", "noise", Float.toString(params.noise) );
		        serializer.attribute("", "profile", Integer.toString(params.profile) ); 
		        serializer.attribute("", "texturetype", Integer.toString(params.textureType) );
		        serializer.attribute("", "rotatetostroke", Boolean.toString(params.rotateToStroke) );
		        serializer.attribute("", "marker", Boolean.toString(params.marker) );
		        serializer.attribute("", "smear", Boolean.toString(params.smear) );
		        serializer.endTag("", brushTag );  
				
		        // The color is split into 0–255 components, so 0xFF336699 writes red 51, green
		        // 102, blue 153 and alpha 255.
		        int color = bc.getColor();
		    	serializer.startTag("", colorTag);
		        serializer.attribute("", redTag, Integer.toString(Color.red(color)) ); 
		    	serializer.attribute("", greenTag, Integer.toString(Color.green(color)) ); 
		    	serializer.attribute("", blueTag, Integer.toString(Color.blue(color)) ); 
		    	serializer.attribute("", alphaTag, Integer.toString(Color.alpha(color)) );
		    	serializer.endTag("", colorTag);   
		    	
		    	boolean general = bc.getGeneral();
		    	serializer.startTag("", otherTag);
		        serializer.attribute("", generalTag, Boolean.toString(general) ); 
		        serializer.endTag("", otherTag);  
		    
		    	
		    	serializer.endTag("", itemTag);	    		
	    	} 
	    	serializer.endTag("", "RadialMenuPackage");
			
			serializer.endDocument();
			return writer.toString();			
		}
		catch (Exception e)
		{ 
		    // Any serializer failure is rethrown unchecked before writeFile runs, so no partial
		    // file is written.
		    throw new RuntimeException(e);
		}
    }         
    
    
    /**
     * Builds the same RadialMenuPackage root and name attribute as serialize but with no Item
     * elements, which leaves no corner assigned after parsing.
     */
    private String serializeDefault()
    { 
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        
        try
        {
        	serializer.setOutput(writer);

        	serializer.startDocument("UTF-8", true);

        	serializer.startTag("", "RadialMenuPackage");

        	serializer.attribute("", "name",  "brushInMarkingMenu"); 

        	serializer.endTag("", "RadialMenuPackage"); 
        	
        	serializer.endDocument();
        		
    		return writer.toString();        		
        }
        catch (Exception e)
        { 
            throw new RuntimeException(e);
        }
    }    
}

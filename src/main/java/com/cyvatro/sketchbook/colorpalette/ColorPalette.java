package com.cyvatro.sketchbook.colorpalette;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.database.DatabaseHelper;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton holding the DefaultColor swatch, its indexed presets DefaultColor0 and up, and the
 * current selection. Presets persist in the ColorPresets table, and the last color in the
 * brushdefaultcolor preference.
 */
public class ColorPalette
{
    private ColorSwatch         currentSwatch;
    private int                 currentColor            = 0xFF0000FF;
    private HashMap             presets;
    private int                 maxPresets              = 30;
    private int                 presetCount             = 1;
    private boolean             initialized             = false;
    private ArrayList           listeners               = null;
    private DefaultsListener    listener                = null;
    private String              presetsKey              = "ColorPresets";
    private Set                 modifiedTags            = null;
    private boolean             defaultsApplied         = false;

    private ColorPalette()
    {
        loadPreferences();  // Get the current color, and load the default swatches
    }
    
    private static ColorPalette instance = null;
    
    /**
     * Get the singleton instance of the ColorPalette
     * @return              The instance of the color palette object.  Call isInitialized()
     *                      to see if load has been called.
     */
    public static ColorPalette getInstance()
    {
        if( instance == null ) 
            instance = new ColorPalette();
        
        return instance;
    }
    
    /**
     * Perform initial palette loading
     */
    public void load( DatabaseHelper db )
    {
        // Listeners only exist from here on. Until then notifyColorChanged neither notifies anyone
        // nor writes the preference.
        listeners = new ArrayList();
        // Creates modifiedTags, which save() and setPresetColor() rely on, so both need load() to
        // have run first.
        loadPresets( db );
        registerMenuItems();
        // currentColor follows the DefaultColor swatch, not the preset rows just loaded.
        currentColor = getDefaultSwatch().getColor();
        initialized = true;
    }

    /**
     * Save the swatches to the DB
     */
    public boolean save( DatabaseHelper db )
    {
        if( db == null )
            return false;

        
        // Once syncPresets() has applied the built-in defaults, every later save writes all
        // presetCount rows. Nothing shown clears this flag.
        if( defaultsApplied )
        {
            //we've switched to a different set of swatches, so store the whole set 
            final int count = presetCount;
            // One array is reused for every row. Fields are tag, red, green, blue and alpha as
            // decimal strings, in defaultPresetHeader() order. E.g. tag 3 holding 0x80FF0000 is
            // written as {"3","255","0","0","128"}.
            String[] values = {"", "", "", "", ""};
            for( int n = 0; n < count; n++ )
            {
                values[0] = Integer.toString( n );
                values[1] = Integer.toString( Color.red( getPresetColor( n ) ) );
                values[2] = Integer.toString( Color.green( getPresetColor( n ) ) );
                values[3] = Integer.toString( Color.blue( getPresetColor( n ) ) );
                values[4] = Integer.toString( Color.alpha( getPresetColor( n ) ) );
                db.updateRow( presetsKey, "tag", Integer.toString( n ), values );
            }
        }
        else
        {
            //User modified the default swatches without overwriting them -- keep track so we 
            //can save only the ones the user changed.
            String[] values = {"", "", "", "", ""};
            // Only tags edited through setPresetColor since the last save. HashSet order, not tag
            // order.
            for( Object index : modifiedTags )
            {
                int n = ((Integer) index).intValue();
                values[0] = Integer.toString( n );
                values[1] = Integer.toString( Color.red( getPresetColor( n ) ) );
                values[2] = Integer.toString( Color.green( getPresetColor( n ) ) );
                values[3] = Integer.toString( Color.blue( getPresetColor( n ) ) );
                values[4] = Integer.toString( Color.alpha( getPresetColor( n ) ) );
                db.updateRow( presetsKey, "tag", Integer.toString( n ), values );
            }
        }
        
        // save the default color also
        SharedPreferences.Editor editor = SketchBook.getInstance().getPreferences( Context.MODE_PRIVATE ).edit();
        // Same key notifyColorChanged() writes; whichever runs last wins.
        editor.putInt( "brushdefaultcolor", getDefaultSwatch().getColor() );
        editor.commit();

        // Cleared after either branch so the next incremental save starts empty.
        modifiedTags.clear();
        
        return true;
    }
    
    /**
     * Get a named swatch if it exists
     */
    public ColorSwatch getSwatch( String name )
    {
        // Unknown names give null.
        return presets.containsKey( name ) ? (ColorSwatch)presets.get( name ) : null; 
    }
    
    /**
     * Get the default color swatch
     */
    public ColorSwatch getDefaultSwatch()
    {
        return getSwatch( "DefaultColor" );
    }
    
    
    /**
     * Build the key of an indexed swatch, e.g. DefaultColor0
     */
    public String makeKey( String name, int tag )
    {
        // Plain concatenation: makeKey("DefaultColor", 12) is "DefaultColor12".
        return name + tag;
    }
    
    public ColorSwatch getPresetSwatch( int index )
    {
        // Always looks up the DefaultColor presets, whichever swatch is current.
        String key = makeKey( getDefaultSwatch().getName(), index );
        return presets.containsKey( key ) ? (ColorSwatch)presets.get( key ) : null;
    }
    
    /**
     * Add a swatch to the color palette
     */
    public ColorSwatch addSwatch( String name, int originalColor )
    {
        ColorSwatch swatch;
        
        // An existing swatch is returned unchanged and originalColor is ignored.
        if( presets.containsKey( name ) )
        {
            // A swatch with this name already exists, return that one.
            swatch = (ColorSwatch)presets.get( name );
        }
        else
        {
            swatch = new ColorSwatch( name, originalColor );
            presets.put( name, swatch );
            
            // Add the similarly-named preset swatches
            for( int n = 0; n < maxPresets; n++ )
            {
                // Creates name0 to name29 (maxPresets). Each preset keeps originalColor as its
                // original value but shows the matching DefaultColorN color if that swatch exists.
                // For "DefaultColor" itself the lookup runs before the put, so every preset starts
                // as originalColor.
                int presetOriginalColor;
                String originalKey = makeKey( "DefaultColor", n );
                if( presets.containsKey( originalKey ) )
                    presetOriginalColor = ((ColorSwatch)presets.get( originalKey )).getColor();
                else
                    presetOriginalColor = originalColor;
                
                String key = makeKey( name, n );
                ColorSwatch preset = new ColorSwatch( key, originalColor );
                // When the two colors differ, this makes the preset's previous color equal
                // originalColor.
                preset.setColor( presetOriginalColor );
                presets.put( key, preset );
            }
            
        }
        
        return swatch;
    }
    
    /**
     * Reset the color to its default value
     */
    public void resetToDefault()
    {
        selectSwatch("DefaultColor");
    }
    
    public void selectSwatch( String name )
    {
        // Unknown names are ignored: nothing changes and no one is notified.
        if( presets.containsKey( name ) )
        {
            currentSwatch = (ColorSwatch)presets.get( name );
            currentColor = currentSwatch.getColor();
            currentSwatch.setColor( currentColor );
            
            // notify listeners of the new color
            notifyColorChanged( currentColor );
        }
    }
    
    /**
     * Call when a particular swatch is no longer needed.
     */
    public void onSwatchRemoved( String name )
    {
        // Only the selection is reset; the swatch stays in presets.
        if( currentSwatch.getName().equals( name ) )
        {
            resetToDefault();
        }
    }
    
    
    /**
     * Set the indexed color swatch, e.g. DefaultColor0
     * @param tag       The index of the preset swatch.  
     * @param color     The color ARGB value
     */
    public void setPresetColor( int tag, int color )
    {
        // Valid tags are 0 to presetCount - 1, presetCount being the number of rows in the table.
        if( tag < presetCount && tag > -1 ) {
            getPresetSwatch( tag ).setColor( color );
            // The set keeps one entry per tag however often it is edited.
            modifiedTags.add( tag );
            // Saved at once, with getDatabaseHelper() passed as the DatabaseHelper.
            save( SketchBook.getInstance().getDatabaseHelper() );
        }
    }

    /**
     * Select the color with the given tag, e.g. DefaultColor2
     * @param tag       The color tag.  Swatches are tagged 0 to presetCount.
     */
    public void selectPreset( int tag )
    {        
        // A tag with no preset selects black through getPresetColor().
        setCurrentColor( getPresetColor( tag ) );
    }
    
    /**
     * Change the current color
     * @param color     The color ARGB value
     */
    public void setCurrentColor( int color )
    {
        currentColor = color;
        // An unchanged color leaves the swatch's previous color alone, but listeners and the
        // stored preference are still updated.
        currentSwatch.setColor( currentColor );
        
        notifyColorChanged( currentColor );
    }
    
    /**
     * Reset currentColor to the previous value for the current palette
     */
    public void refreshCurrentColor()
    {
        // The swatch records the outgoing color as previous, so repeated calls toggle. Color A
        // with previous B becomes B with previous A.
        setCurrentColor( currentSwatch.getPreviousColor() );
    }
    
    /**
     * Set previousColor value for the current palette
     */
    public void setPreviousColor(int color) {
    	// Changes only the stored previous color; no listener is told.
    	currentSwatch.setPreviousColor(color);
    }
    
    /**
     * Get the previousColor for the current palette
     */
    public int getPreviousColor() {
       	return currentSwatch.getPreviousColor();
    }
    
    
    
    /**
     * Get the indexed preset color
     * @param index     The color index
     * @return          The ARGB value of the requested color, or black if index is not valid.
     */
    public int getPresetColor( int index )
    {
        ColorSwatch s = getPresetSwatch( index );
        return s != null ? s.getColor() : Color.BLACK;
    }
    
    /**
     * Get the current color
     * @return          The ARGB value of the current color
     */
    public  int getCurrentColor()
    {
        // Reads the swatch, not the currentColor field.
        return currentSwatch.getColor();
    }

    /**
     * Get the original color of the current swatch
     * @return          The ARGB value of the original color
     */
    public  int getOriginalColor()
    {
        return currentSwatch.getOriginalColor();
    }
    
    /**
     * Use isInitialized() to check if the palette is usable 
     */
    public boolean isInitialized()
    {
        return initialized;
    }
    
    /**
     * Add a listener to be notified of color changes.  The same
     * listener is added only once.
     */
    public void addListener( ColorChangeListener listener )
    {
        // Add it only if it doesn't exist.
        if( !listeners.contains( listener ) )
            listeners.add( listener );
    }
    
    /**
     * Set the listener notified when the default swatches are applied.
     */
    public void setListener( DefaultsListener listener )
    {
        this.listener = listener;
    }
    
    /**
     * Push base swatches to their color presets, i.e. DefaultColor1
     */
    public void syncPresets()
    {
        // Does nothing until load() has run.
        if( !isInitialized() )
            return;

        // if the current palette is the default swatch list, we must load the default swatches
        if( currentSwatch.getName().equals( "DefaultColor") )
        {
            // Reloads SWATCH_0 to SWATCH_29 into DefaultColor0 to DefaultColor29; a DefaultColor30
            // swatch keeps its value.
            loadDefaultSwatches();
            
            if( listener != null )
                listener.onDefaultsApplied( true );
            // Makes the next save() rewrite every row instead of only modified tags.
            defaultsApplied = true;
        }
        else
        {
            // copy the default preset colors onto the current swatch's presets
            for( int n = 0; n < presetCount; n++ )
            {
                // DefaultColorN must exist for every N below presetCount; a missing current name
                // plus N is skipped.
                ColorSwatch defaultSwatch = getSwatch( "DefaultColor" + n );
                ColorSwatch presetSwatch = getSwatch( currentSwatch.getName() + n );
                if( presetSwatch != null )
                    presetSwatch.setColor( defaultSwatch.getColor() );
            }
        }
    }
    
    /**
     * Load the cached preferences
     */
    private void loadPreferences()
    {
        presets = new HashMap();
        SharedPreferences settings = SketchBook.getInstance().getPreferences( Context.MODE_PRIVATE );
        // Same key save() and notifyColorChanged() write. Black when nothing is stored.
        int color = settings.getInt( "brushdefaultcolor", Color.BLACK );
        int alpha = Color.alpha( color );
        // if the stored color is fully transparent, fall back to black
        if( alpha == 0 )
            color = Color.BLACK;
        // Creates DefaultColor plus its presets, all at this color until loadPresets() overwrites
        // them.
        addSwatch( "DefaultColor", color );
        // Runs from the constructor while listeners is still null, so this selection writes no
        // preference.
        selectSwatch( "DefaultColor" );
    }
    
    private void notifyColorChanged( int color )
    {
        // Null until load(). Before that, changes are neither broadcast nor persisted.
        if( listeners != null )
        {
            for( int n = 0; n < listeners.size(); n++ )
            {
                ((ColorChangeListener)listeners.get( n )).onColorChanged( color );
            }
            // Every broadcast color also becomes the stored default, committed synchronously.
            SharedPreferences.Editor editor = SketchBook.getInstance().getPreferences( Context.MODE_PRIVATE ).edit();
            editor.putInt( "brushdefaultcolor", color );
            editor.commit();
        }
    }

    private void loadPresets( DatabaseHelper db )
    {
        modifiedTags = new HashSet();
        
        db.createTable( presetsKey, defaultPresetHeader() );
        ArrayList rows = db.query( presetsKey );
        int rowCount = rows.size();
        // An empty table is seeded with the built-in rows and queried again.
        if( rowCount == 0 )
        {
            // Table was created, but is empty.  Write the default swatch
            // values out.
            writeDefaultPresets( db );
            rows = db.query( presetsKey );
            rowCount = rows.size();
        }
        // presetCount is the row count, 31 after seeding, and can differ from maxPresets.
        presetCount = rowCount;
        
        // Note: There is one row for each default swatch.
        for( int n = 0; n < presetCount; n++ )
        {
            // Keys come from each row's tag column, so row order does not matter.
            loadPresetRow( (String[])rows.get( n ) );
        }
    }
    
    private void writeDefaultPresets( DatabaseHelper db )
    {
        // Rows SWATCH_0 to SWATCH_30, each in defaultPresetHeader() column order.
        String values[][] = { DefaultSwatches.SWATCH_0,
                DefaultSwatches.SWATCH_1,
                DefaultSwatches.SWATCH_2,
                DefaultSwatches.SWATCH_3,
                DefaultSwatches.SWATCH_4,
                DefaultSwatches.SWATCH_5,
                DefaultSwatches.SWATCH_6,
                DefaultSwatches.SWATCH_7,
                DefaultSwatches.SWATCH_8,
                DefaultSwatches.SWATCH_9,
                DefaultSwatches.SWATCH_10,
                DefaultSwatches.SWATCH_11,
                DefaultSwatches.SWATCH_12,
                DefaultSwatches.SWATCH_13,
                DefaultSwatches.SWATCH_14,
                DefaultSwatches.SWATCH_15,
                DefaultSwatches.SWATCH_16,
                DefaultSwatches.SWATCH_17,
                DefaultSwatches.SWATCH_18,
                DefaultSwatches.SWATCH_19,
                DefaultSwatches.SWATCH_20,
                DefaultSwatches.SWATCH_21,
                DefaultSwatches.SWATCH_22,
                DefaultSwatches.SWATCH_23,
                DefaultSwatches.SWATCH_24,
                DefaultSwatches.SWATCH_25,
                DefaultSwatches.SWATCH_26,
                DefaultSwatches.SWATCH_27,
                DefaultSwatches.SWATCH_28,
                DefaultSwatches.SWATCH_29,
                DefaultSwatches.SWATCH_30
        };
        db.insertRows( presetsKey, values );
    }
    
    /**
     * Column order is fixed. loadPresetRow() reads indices 0 to 4 in this order and save() writes
     * them the same way.
     */
    private String[] defaultPresetHeader()
    {
        // All fields are stored as strings to avoid precision errors.
        return new String[] {
                "tag",
                "Red",
                "Green",
                "Blue",
                "Alpha"
        };
    }

    /**
     * Load the given preset row from the database.  If the swatch
     * doesn't exist, a new ColorSwatch is created and inserted into the
     * presets.  If it does exist, its color is updated with the given
     * values.
     */
    private void loadPresetRow( String[] row )
    {
        // All fields are base 10. A non-numeric field throws NumberFormatException and stops the
        // load.
        int tag = Integer.parseInt( row[0], 10 );
        // NOTE: R, G, and B are stored separately in order to keep individual components
        // precise.  This allows white to come back to persistence as white, and black as black...
        int r = Integer.parseInt( row[1], 10 );
        int g = Integer.parseInt( row[2], 10 );
        int b = Integer.parseInt( row[3], 10 );
        int a = Integer.parseInt( row[4], 10 );
    
        // Color.argb takes alpha first. E.g. row {"2","255","0","0","255"} gives DefaultColor2 =
        // 0xFFFF0000.
        int color = Color.argb( a, r, g, b );
        String key = makeKey( "DefaultColor", tag );
        ColorSwatch s = getSwatch( key );
        if( s != null )
        {
            // An existing swatch keeps its original color; only its current and previous colors
            // change.
            s.setColor( color );
        }
        else
        {
            // A new swatch takes the loaded color as its original color too.
            s = new ColorSwatch( key, color );
            presets.put( key, s );
        }
    }
    
    /**
     * Register the color palette menu items
     */
    private void registerMenuItems()
    {
        CommandManager cm = CommandManager.getInstance();
        
        BrushInfo toolsColorPicker = 
            new BrushInfo( "ColorPicker", "ColorPicker" );
        toolsColorPicker.setIcon( R.drawable.palette_color_picker );
        toolsColorPicker.setLabel( ActivityHolder.getString( R.string.smenu_colorpicker ) );

        cm.register( "ColorPicker", toolsColorPicker );

        // Second entry for the same tool. ColorPickerTool.start() picks the centered picker for
        // the name ColorPickerPanel.
        toolsColorPicker = 
            new BrushInfo( "ColorPicker", "ColorPickerPanel" );
        toolsColorPicker.setIcon( R.drawable.palette_color_picker );
        toolsColorPicker.setLabel( ActivityHolder.getString( R.string.smenu_colorpicker ) );

        cm.register( "ColorPickerPanel", toolsColorPicker );

        
        BrushInfo toolsLastColor = new BrushInfo( "LastColor", "LastColor" );
        toolsLastColor.setIcon( R.drawable.last_color );
        toolsLastColor.setLabel( ActivityHolder.getString( R.string.command_last_color ) );
        cm.register( "LastColor", toolsLastColor );
    }
    
    private void loadDefaultSwatches()
    {
        loadPresetRow( DefaultSwatches.SWATCH_0 );
        loadPresetRow( DefaultSwatches.SWATCH_1 );
        loadPresetRow( DefaultSwatches.SWATCH_2 );
        loadPresetRow( DefaultSwatches.SWATCH_3 );
        loadPresetRow( DefaultSwatches.SWATCH_4 );
        loadPresetRow( DefaultSwatches.SWATCH_5 );
        loadPresetRow( DefaultSwatches.SWATCH_6 );
        loadPresetRow( DefaultSwatches.SWATCH_7 );
        loadPresetRow( DefaultSwatches.SWATCH_8 );
        loadPresetRow( DefaultSwatches.SWATCH_9 );
        loadPresetRow( DefaultSwatches.SWATCH_10 );
        loadPresetRow( DefaultSwatches.SWATCH_11 );
        loadPresetRow( DefaultSwatches.SWATCH_12 );
        loadPresetRow( DefaultSwatches.SWATCH_13 );
        loadPresetRow( DefaultSwatches.SWATCH_14 );
        loadPresetRow( DefaultSwatches.SWATCH_15 );
        loadPresetRow( DefaultSwatches.SWATCH_16 );
        loadPresetRow( DefaultSwatches.SWATCH_17 );
        loadPresetRow( DefaultSwatches.SWATCH_18 );
        loadPresetRow( DefaultSwatches.SWATCH_19 );
        loadPresetRow( DefaultSwatches.SWATCH_20 );
        loadPresetRow( DefaultSwatches.SWATCH_21 );
        loadPresetRow( DefaultSwatches.SWATCH_22 );
        loadPresetRow( DefaultSwatches.SWATCH_23 );
        loadPresetRow( DefaultSwatches.SWATCH_24 );
        loadPresetRow( DefaultSwatches.SWATCH_25 );
        loadPresetRow( DefaultSwatches.SWATCH_26 );
        loadPresetRow( DefaultSwatches.SWATCH_27 );
        loadPresetRow( DefaultSwatches.SWATCH_28 );
        loadPresetRow( DefaultSwatches.SWATCH_29 );
    }
    
}

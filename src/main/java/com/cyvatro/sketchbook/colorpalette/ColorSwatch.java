package com.cyvatro.sketchbook.colorpalette;

import java.util.ArrayList;

/**
 * The ColorSwatch records the current, previous and original colors for a particular instance.
 */
public class ColorSwatch  
{    
    // Color values are argb
    private int     color;
    private int     originalColor;
    private int     previousColor;
    private String  name;
    private ArrayList listeners;
    
    /**
     * Construct a swatch with the given name and color
     */
    public ColorSwatch( String name, int initialColor )
    {
        // All three colors start equal, so a fresh swatch's previous color is its initial color.
        setName( name );
        
        this.originalColor = initialColor;
        this.color = originalColor;
        this.previousColor = color;
    }
   
    /**
     * Get the swatch color
     */
    public int getColor()
    {
        return color;
    }

    /**
     * Get the original color
     */
    public int getOriginalColor()
    {
        return originalColor;
    }
    
    /**
     * Get the previous color
     */
    public int getPreviousColor()
    {
        return previousColor;
    }
    
    /**
     * Get the color swatch's name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Set the current color.  The original color will remain intact.
     * The previous color is set to the old current color.
     */
    protected void setColor( int color )
    {        
        // Only update if the color has really changed
        if( color != this.color )
        {
            // Equal colors leave previousColor and listeners untouched, so setting the same color
            // twice keeps the older previous color.
            this.previousColor = this.color;
            this.color = color;
            notifyListeners( this.color );
        }

    }
    
    protected void setPreviousColor( int color )
    {
        // Unlike setColor(), this notifies no listener.
        this.previousColor = color;
    }

    public void addListener( ColorChangeListener observer )
    {
        if( listeners == null )
            listeners = new ArrayList();
            
        // No duplicate check, so a listener added twice is notified twice.
        listeners.add( observer );
    }
    
    public void removeListener( ColorChangeListener observer )
    {
        if( listeners != null )
        {
            if( listeners.contains( observer ) )
            {
                // Removes only the first occurrence.
                listeners.remove( observer );
            }
        }
    }
    
    public void setName( String name )
    {
        this.name = name;
    }
    
    private void notifyListeners( int color )
    {
        if( listeners != null )
        {
            for( int n = 0; n < listeners.size(); n++ )
            {
                ((ColorChangeListener)listeners.get( n )).onColorChanged( color );
            }
        }
    }

}

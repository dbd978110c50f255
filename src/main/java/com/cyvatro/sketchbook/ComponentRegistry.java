/*
 * Two static setup routines. preloadComponents constructs one instance of each action, tool and
 * command class and discards every reference, so any lasting effect comes from the constructors
 * themselves. addSymmetryAndShareCommands builds three BrushInfo entries, each with an icon and a
 * localised label, and registers them with the CommandManager singleton.
 */
package com.cyvatro.sketchbook;

import com.cyvatro.sketchbook.content.PinBrushPaletteAction;
import com.cyvatro.sketchbook.content.PinColorPaletteAction;
import com.cyvatro.sketchbook.content.ShareSketchAction;
import com.cyvatro.sketchbook.content.ShowBrushModeAction;
import com.cyvatro.sketchbook.content.ShowEditorPanelAction;
import com.cyvatro.sketchbook.actions.ShowGridAction;
import com.cyvatro.sketchbook.actions.ShowGuideAction;
import com.cyvatro.sketchbook.content.ShowHelpPageAction;
import com.cyvatro.sketchbook.actions.ShowMenuAction;
import com.cyvatro.sketchbook.actions.ShowRulerAction;
import com.cyvatro.sketchbook.brush.BrushTool;
import com.cyvatro.sketchbook.brush.FloodFillTool;
import com.cyvatro.sketchbook.brush.PreviewBrushTool;
import com.cyvatro.sketchbook.colorpalette.ColorHistory;
import com.cyvatro.sketchbook.colorpalette.ColorPickerTool;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.editordialogs.TextTool;
import com.cyvatro.sketchbook.gallery.NewSketchAction;
import com.cyvatro.sketchbook.gallery.ShowGalleryAction;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.universal.canvas.tools.CanvasTransformTool;
import com.cyvatro.sketchbook.universal.canvas.tools.PanZoomTool;
import com.cyvatro.sketchbook.universal.canvas.tools.ResetViewTool;
import com.cyvatro.sketchbook.universal.canvas.tools.RotateCanvasTool;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.ZoomTool;
import com.cyvatro.sketchbook.universal.history.RedoCommand;
import com.cyvatro.sketchbook.universal.history.UndoCommand;
import com.huahua.dd.c.R;

public class ComponentRegistry
{
	/**
	 * Nothing is returned or stored here; each object stays reachable only if its own constructor
	 * hands it to something else.
	 */
	public static void preloadComponents()
	{
		//Gallery
		new NewSketchAction();
		
		//Brushes
		new BrushTool();
		new FloodFillTool();
		new ColorPickerTool(); 
		new PreviewBrushTool(); 
		
		//color palette
		new ColorHistory();
		
		//menu cmds
		new ShowMenuAction(); 
		new ShowGridAction(); 
		new ShowEditorPanelAction(); 
		new com.cyvatro.sketchbook.content.BackToCanvasAction();
		// Double-brace initialisation: the anonymous subclass's instance initialiser runs after
		// the ShowEditorPanelAction constructor has finished with the name
		// "ShowPanelEditorAssist", so showColor is switched off only after construction.
		new ShowEditorPanelAction("ShowPanelEditorAssist") {{ showColor = false; }};
		// Same pattern under "ShowPanelColorAssist", this time clearing showBrushes and leaving
		// showColor at whatever the constructor set.
		new ShowEditorPanelAction("ShowPanelColorAssist") {{ showBrushes = false; }};
		new com.cyvatro.sketchbook.content.ShowLayersAction();
		new ShowRulerAction(); 
		new ShowGuideAction(); 
		new ShowBrushModeAction(); 
		new ShowHelpPageAction();
	    
		// gallery
		new ShowGalleryAction();

		//tools
		new RotateCanvasTool();
		new XSymmetryTool();		
		new YSymmetryTool();		
		new CanvasTransformTool();		
		new RedoCommand();		
		new UndoCommand();		
		new ResetViewTool();
		new ZoomTool();		
		new PanZoomTool();
		new TextTool();		
		
		new PinBrushPaletteAction(); 
		new PinColorPaletteAction(); 
		new ShareSketchAction();
		// The fully qualified name is used because this class is not in the import list.
		new com.cyvatro.sketchbook.layereditor.ClearLayerAction();
	}
		
	// add symmetry and share cmds
	static public void addSymmetryAndShareCommands()
	{
		// Each command is registered under info.getName(). The symmetry commands use the tool name
		// as both constructor arguments, and the share command uses "ShareSketch" for both.
		CommandManager cm = CommandManager.getInstance();

		//Symmetry cmds
		{
			// Each block scope lets the entry reuse the name info. The label is resolved from
			// resources when this method runs, so it reflects the locale in effect at that moment.
			BrushInfo info = new BrushInfo( XSymmetryTool.toolName, XSymmetryTool.toolName );
			info.setIcon( R.drawable.tb_symmetry_x );
			// The X tool gets the vertical-symmetry label and icon tb_symmetry_x; the Y tool below
			// gets the horizontal one.
			info.setLabel( ActivityHolder.getString(R.string.command_vert_symmetry) );
			cm.register( info.getName(), info );
		}
		
		{
			BrushInfo info = new BrushInfo( YSymmetryTool.toolName, YSymmetryTool.toolName );
			info.setIcon( R.drawable.tb_symmetry_y );
			info.setLabel( ActivityHolder.getString(R.string.command_hori_symmetry) );
			cm.register( info.getName(), info );
		}

		
		//share
		{
			// Share has no tool class supplying a name, so the literal is used; any lookup of this
			// command must spell "ShareSketch" exactly.
			BrushInfo info = new BrushInfo( "ShareSketch", "ShareSketch" );
			info.setIcon( R.drawable.smenu_share );
			info.setLabel( ActivityHolder.getString(R.string.smenu_sharesketch) );
			cm.register( info.getName(), info );
		}

		
		
	}
	
}

/*
 * Shows one brush command as an icon that is selected when it matches the current brush, and runs
 * the command through ToolManager. setCmdView binds a BrushInfo: it detaches the listener from the
 * previous command, finishes first-time setup, registers the listener and refreshes the selected
 * state. release unbinds the command again. The constructor runs with no command, so click and
 * listener setup wait until the first setCmdView with a non-null command.
 */
package com.cyvatro.sketchbook.brushui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandItemListener;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.action.ToggleState;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brush.BrushTool;
import com.huahua.dd.c.R;

public class CommandButton extends ImageView {
  private boolean initialized = false;
  private BrushInfo cmd = null; 
  private CommandItemListener listener = null;
  public CommandButton(Context context)
  {
     super(context);
     setupView();
       refreshState();
  }
            
  /**
   * With cmd null, this only applies the scale type, padding and background, and leaves
   * initialized false. A later call with a command completes the click, listener and tag setup
   * exactly once.
   */
  private void setupView()
  {  
     if (!initialized)
     {
       setScaleType(ImageView.ScaleType.FIT_CENTER);      
       setPadding(1, 1, 1, 1);
       applyBackground();
       if (cmd!=null)
       {
          setOnClickListener(new ItemClickListener(this));
          if (listener==null)
          {
             listener = new CommandListener(this);
          }
          cmd.addListener(listener);
          setTag(cmd.getName());    
        initialized = true;
       }
     }
  }

  public BrushInfo getCmdView()
  {
     return cmd;
  }
  
  /**
   * Uses the command's drawable when it has one and falls back to its icon resource id. The view's
   * selected flag then mirrors isSelected.
   */
  final void setState(boolean isSelected)
  {
     if (cmd != null)
     {
       if (cmd.getIconDrawable() != null)
       {
         setImageDrawable(cmd.getIconDrawable());
       }
       else
       {
         setImageResource(cmd.getIcon());
       }
       
       if (isSelected)
       {
         setSelected(true);
       }
       else
       {
         setSelected(false);
       }   
     }
  }

 
  /**
   * A command whose tool is not a toggle is marked active, and BrushTool.restoreToolPending is
   * cleared before invocation. Toggle tools go straight to ToolManager with the tool and command
   * names.
   */
  final void runCommand()
  {   
     if (cmd!=null)
     {
        if (!isToggleTool())
        {
           cmd.setActive(true);
           BrushTool.restoreToolPending = false;
        }
    
        ToolManager.getInstance().invokeCommand(cmd.getToolName(), cmd.getName());    
     }   
  }
  
  private void applyBackground()
  {
    setBackgroundResource(R.drawable.brushitembackground);
  }
  
  // tool type 3 is a toggle tool
  private boolean isToggleTool()
  {
    // A tool name that ToolManager does not know counts as not a toggle.
    Tool2 tool = ToolManager.getInstance().getTool(cmd.getToolName());
    return tool != null && tool.getType() == 3;
  }

    public void setCmdView(BrushInfo info)
    {
       if (cmd!=null)
       {
         cmd.removeListener(listener);
       }
       
       cmd = info;
       setupView();
       setTag(cmd.getName());
       if (cmd!=null)
       {
         cmd.addListener(listener);
       }

       refreshState();
    }
    
    /**
     * Stops listening to the command and clears it. setCmdView is needed before the button can
     * show or run a command again.
     */
    public void release()
    {
       if (cmd != null)
       {
          cmd.removeListener(listener);
       }
       
       cmd = null;
    }
    
    private void refreshState() {
        // The button is selected only when the command name equals the current brush's name.
        // TextUtils.equals also counts two null names as equal.
        if (hasActiveOption()) {
            if (TextUtils.equals(cmd.getName(), BrushManager.getInstance().getCurrentBrush().getName())) {
                setState(true);
            } else {
                setState(false);
            }
        }
    }

    private boolean hasActiveOption() {
    	// cmd.getToolName() identifies the tool action; tools that are not
    	// toggles are handled like command buttons.
    	if (cmd == null) {
    		return false;
		}
    	
    	// For a type-3 tool, the ToggleState decides the result. A null state, any other tool
    	// type, or an unknown tool yields true.
    	Tool2 tool = ToolManager.getInstance().getTool(cmd.getToolName());
    	if (tool != null) {
    		if (tool.getType() == 3) {
    			ToggleState state = ((ToggleAction)tool).getToggleState();
    			if (state != null)
    				return state.computeState();
    		}
    	}
    	
    	return true;
	}
}

package com.cyvatro.sketchbook.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.universal.canvas.tools.SymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.XSymmetryTool;
import com.cyvatro.sketchbook.universal.canvas.tools.YSymmetryTool;
import com.cyvatro.sketchbook.widgets.CommandImageButton;
import com.cyvatro.sketchbook.widgets.OnCommandStateChangedListener;
import com.cyvatro.utilities.NotificationCenter;
import com.cyvatro.utilities.NotificationListener;
import com.huahua.dd.c.R;

/**
 * Toolbar of tool buttons centred horizontally. It becomes visible when a view is added and
 * invisible once the last one is removed.
 */
public class ActiveToolWidget extends RelativeLayout {
    private OnCommandStateChangedListener stateListener = null;
    private NotificationListener colorListener = null;
    View.OnClickListener clickListener = null;
    private LinearLayout container = null;
    private ImageView optionIcon = null;

    public ActiveToolWidget(Context context) {
        super(context);
        this.setup();
    }

    private void setup() {
        container = new LinearLayout(this.getContext());
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rlp.addRule(CENTER_HORIZONTAL);
        // An id lets RelativeLayout rules refer to the container.
        container.setId(1);
        addView(container, rlp);
        stateListener = new ButtonStateListener(this);
        clickListener = new DismissBrushClickListener(this);
        colorListener = new ToolNotificationListener(this);
        BrushManager.getInstance().addListener(
                new ColorChangedListener(this));
        // One listener observes the symmetry and flood-fill notifications.
        NotificationCenter.getInstance().addObserver(SymmetryTool.toolName, colorListener);
        NotificationCenter.getInstance().addObserver(XSymmetryTool.toolName, colorListener);
        NotificationCenter.getInstance().addObserver(YSymmetryTool.toolName, colorListener);
        NotificationCenter.getInstance().addObserver("FloodFill", colorListener);
    }

    public CommandImageButton addTool(BrushInfo info, OnClickListener listener) {
        CommandImageButton button = createTool(info);
        if (button != null) {
            button.setOnClickListener(listener);
        }
        return button;
    }

    public CommandImageButton createTool(BrushInfo info) {
        // New buttons start active, share the state listener and are added to the bar immediately.
        CommandImageButton button = new CommandImageButton(this.getContext(),
                info);
        button.setActive(true);
        button.setBackgroundResource(R.drawable.tb_active_tool);
        button.setOnStateChangedListener(stateListener);
        addToolView(button);
        return button;
    }

    public boolean addToolView(View view) {
        // Before setup() has built the container, views are neither added nor removed, and false
        // is returned.
        if (container != null) {
            container.addView(view);
            if (container.getChildCount() > 0) {
                this.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    public boolean removeToolView(View view) {
        if (container != null) {
            container.removeView(view);
            if (container.getChildCount() <= 0) {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                this.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }

    final void updateTool(CommandImageButton item, boolean active) {
        // Deactivation removes the button. Activation does not add it back here.
        if (!active) {
            removeToolView(item);
        }
    }

    final void setOptionIcon(int res) {
        // A resource of 0 removes the option icon. Any other value creates the icon on first use
        // and then updates its image.
        if (res != 0) {
            if (optionIcon == null) {
                optionIcon = new ImageView(getContext());
                addToolView(optionIcon);
                optionIcon.setOnClickListener(new SelectDefaultBrushModeClickListener(this));
            }
            optionIcon.setImageResource(ShapeModeBar.getShapeResource(res, 1));
            optionIcon.setBackgroundResource(R.drawable.tb_active_tool);
        } else if (optionIcon != null) {
            removeToolView(optionIcon);
            optionIcon = null;
        }
    }
}

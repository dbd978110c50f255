/*
 * A full-screen overlay with a brush-resize ring in the centre, eight edge buttons holding brush
 * presets and four screen-corner buttons running shortcut commands. init registers the default
 * commands, seeds the edge brushes when none are stored, and builds every button from
 * MarkingMenuBrushes and the stored corner preferences. setOpen, onLayout and the show/hide
 * methods then place or hide the buttons through RadialLayout, and edge buttons appear only while
 * the palette is enabled. Tapping an edge button stores the current brush or fill colour and saves
 * it after the wave animation, while a long press applies the stored preset. Corner changes come
 * back through onCommandChanged and are written to preferences.
 */
package com.cyvatro.sketchbook.radialmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.action.Tool2;
import com.cyvatro.sketchbook.action.ToolManager;
import com.cyvatro.sketchbook.brush.Brush;
import com.cyvatro.sketchbook.brush.BrushManager;
import com.cyvatro.sketchbook.brush.BrushParams;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.helpers.ActivityTracker;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.ids.ViewIds;
import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RadialMenu extends FrameLayout implements MenuCommandListener {
    /**
     * open is the state last passed to setOpen. shown also follows showShortcuts and
     * hideShortcuts, and onLayout shows edge buttons only when both are true.
     */
    private boolean open = false;
    private boolean shown = false;

    /**
     * Maps each screen corner to its stored command name. loadCornerLabels refills it from
     * preferences.
     */
    private Map cornerLabels = null;
    /**
     * Holds the eight compass positions that carry brush presets. The four screen corners are not
     * in it, so a contains() test tells edge buttons from corner shortcuts.
     */
    private Set edgePositions = null;
    private BrushResizeView ringView;
    /**
     * Holds every edge and corner button in the order it was added. findCommandView and the layout
     * loops walk it in that order.
     */
    private ArrayList commandViews;
    private RadialLayout layout;

    /**
     * Lists the brush preset names for the default edge layout. In both init and resetCorners,
     * index i goes to N, NE, E, SE, S, SW, W, NW in turn, and the last two are set as non-general.
     */
    private final String commandIds[] = new String[] {
            "pencils_hard", "brushes_ballpointpen", "brushes_chiseltip", "brushes_medium", "airbrushes_soft",
            "markers_large", "erasers_soft", "erasers_hard"
    };

    // entry points for the shortcut listeners
    static void dispatchLongPress(RadialMenu menu, RadialButton button) {
        menu.handleLongPress(button);
    }

    static boolean dispatchItemClick(RadialMenu menu, View view) {
        return menu.handleItemClick(view);
    }

    public RadialMenu(Context context) {
        super(context);
        init();
    }

    public void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // This must run before any getCommand lookup below, because the corner fallbacks and the
        // "Undefined" edge fallback come from these registrations.
        DefaultCommands.registerDefaults();
        loadCornerLabels();
        BrushManager.getInstance().addListener(new BrushListener(this));

        ringView = new BrushResizeView(getContext());
        FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ringParams.gravity = Gravity.CENTER;

        // The menu starts hidden. The ring is added first, and FrameLayout draws later children on
        // top, so the buttons sit above the ring.
        setVisibility(View.GONE);
        ringView.setCallback(new ResizeCallback(this));
        addView(ringView, ringParams);

        layout = new RadialLayout(this);
        // RadialLayout needs the ring size before it can place anything around the centre.
        layout.setCenterSize(ringView.getRingSize());

        commandViews = new ArrayList();

        // add commands registered
        CommandManager manager = CommandManager.getInstance();

        ArrayList editCorners = new ArrayList();
        editCorners.add(MarkingMenuCorner.eNorth);
        editCorners.add(MarkingMenuCorner.eNorthEast);
        editCorners.add(MarkingMenuCorner.eNorthWest);
        editCorners.add(MarkingMenuCorner.eSouth);
        editCorners.add(MarkingMenuCorner.eSouthEast);
        editCorners.add(MarkingMenuCorner.eSouthWest);
        editCorners.add(MarkingMenuCorner.eWest);
        editCorners.add(MarkingMenuCorner.eEast);

        MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
        // The scan stops at the first corner that has a stored brush name, so noBrushes stays true
        // only when all eight return null.
        boolean noBrushes = true;
        for (int i = 0; i < editCorners.size(); i++) {
            MarkingMenuCorner currCorner = (MarkingMenuCorner) editCorners.get(i);
            String bid = menuBrushes.getBrushName(currCorner);
            if (bid != null) {
                noBrushes = false;
                break;
            }
        }

        // Defaults are seeded only when no edge has a brush and preference "17" is still true.
        // Clearing it first means the seeding happens at most once, and saveToFile then persists
        // the seeded presets.
        if (noBrushes) {
            PreferenceStore store = PreferenceStore.getInstance();
            if (store.getBoolean("17", SketchBook.getInstance())) {
                // Make sure we don't do this again.
                store.putBoolean("17", false, SketchBook.getInstance());

                applyCommand(commandIds[0], MarkingMenuCorner.eNorth, true, 0xFF000000);
                applyCommand(commandIds[1], MarkingMenuCorner.eNorthEast, true, 0xFF000000);
                applyCommand(commandIds[2], MarkingMenuCorner.eEast, true, 0xFF000000);
                applyCommand(commandIds[3], MarkingMenuCorner.eSouthEast, true, 0xFF000000);
                applyCommand(commandIds[4], MarkingMenuCorner.eSouth, true, 0xFF000000);
                applyCommand(commandIds[5], MarkingMenuCorner.eSouthWest, true, 0xFF000000);
                // The W and NW presets are stored as non-general, matching how resetCorners treats
                // the last two indexes.
                applyCommand(commandIds[6], MarkingMenuCorner.eWest, false, 0xFF000000);
                applyCommand(commandIds[7], MarkingMenuCorner.eNorthWest, false, 0xFF000000);
                MarkingMenuBrushes.getInstance().saveToFile();
            }
        } else {
            // When brushes already exist, "17" is still cleared and "14" is set, and nothing is
            // seeded.
            PreferenceStore store = PreferenceStore.getInstance();
            if (store.getBoolean("17", SketchBook.getInstance())) {
                // Make sure we don't do this again.
                store.putBoolean("17", false, SketchBook.getInstance());
                store.putBoolean("14", true, SketchBook.getInstance());
            }
        }

        for (int i = 0; i < editCorners.size(); i++) {
            MarkingMenuCorner corner = (MarkingMenuCorner) editCorners.get(i);
            String bid = menuBrushes.getBrushName(corner);
            boolean isGeneral = menuBrushes.isGeneral(corner);
            int strokeColor = menuBrushes.getColor(corner);
            // A null brush name gives a null command here, and createCornerView swaps it for the
            // "Undefined" entry.
            addCornerView(manager.getCommand(bid), corner, isGeneral, strokeColor);
        }

        // Each row holds the corner, the fallback command name, and whether that corner's
        // ActivityTracker starts enabled.
        Object[][] shortcuts = new Object[][] { { MarkingMenuCorner.eBottomLeft, "Undo", true },
                { MarkingMenuCorner.eBottomRight, "Redo", true },
                { MarkingMenuCorner.eTopRight, "FitToView", false },
                { MarkingMenuCorner.eTopLeft, "ClearLayer", false }
        };

        for (int i = 0; i < shortcuts.length; i++) {
            MarkingMenuCorner corner = (MarkingMenuCorner) (shortcuts[i][0]);
            String defaultBrush = (String) (shortcuts[i][1]);
            // The key stored in preferences wins. The row default is used only when that lookup
            // returns null, so the defaults must be registered or brush.getName() below throws.
            BrushInfo brush = manager.getCommand((String) cornerLabels.get(corner));
            if (brush == null) {
                brush = manager.getCommand(defaultBrush);
            }
            RadialButton view = addCommandView(brush, corner, true);

            ActivityTracker tracker = new ActivityTracker(SketchBook.getInstance(), brush.getName());
            boolean enable = ((Boolean) shortcuts[i][2]).booleanValue();
            // The bottom-corner trackers start enabled and the top ones disabled. onCommandChanged
            // later enables the tracker explicitly only for the bottom corners.
            tracker.setEnabled(enable);
            ActivityTracker.attach(view, tracker);
        }

        // This is filled after the buttons exist. showShortcuts, hideShortcuts, setOpen and
        // onLayout all read it, so it must be set before the first layout pass.
        if (edgePositions == null) {
            edgePositions = new HashSet();
            edgePositions.add(MarkingMenuCorner.eNorth);
            edgePositions.add(MarkingMenuCorner.eNorthEast);
            edgePositions.add(MarkingMenuCorner.eNorthWest);
            edgePositions.add(MarkingMenuCorner.eSouth);
            edgePositions.add(MarkingMenuCorner.eSouthEast);
            edgePositions.add(MarkingMenuCorner.eSouthWest);
            edgePositions.add(MarkingMenuCorner.eWest);
            edgePositions.add(MarkingMenuCorner.eEast);
        }
    }

    /**
     * Sets the general flag first and then copies the named BrushManager preset into the corner
     * with the given stroke colour.
     */
    private void applyCommand(final String commandKey, final MarkingMenuCorner corner, final boolean isGeneral,
            int strokeColor) {
        MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
        menuBrushes.setGeneral(corner, isGeneral);
        menuBrushes.setBrushFromPreset(corner, BrushManager.getInstance().getBrush(commandKey), strokeColor);
    }

    public void hideShortcuts() {
        // Edge buttons are hidden only while the palette is enabled. Otherwise only the shown flag
        // changes, and onLayout reads it on the next pass.
        boolean paletteFixed = SketchBook.getInstance().isPaletteEnabled();
        for (int i = 0; i < commandViews.size(); i++) {
            RadialButton button = (RadialButton) commandViews.get(i);
            if (paletteFixed && edgePositions.contains(button.getPosition())) {
                button.setVisibility(View.GONE);
            }
        }
        shown = false;
    }

    public void showShortcuts() {
        boolean paletteFixed = SketchBook.getInstance().isPaletteEnabled();
        for (int i = 0; i < commandViews.size(); i++) {
            RadialButton button = (RadialButton) commandViews.get(i);
            if (paletteFixed && edgePositions.contains(button.getPosition())) {
                button.setVisibility(View.VISIBLE);
            }
        }
        shown = true;
    }

    /**
     * Opening fades the alpha from 0 to 1 over 200 ms with deceleration. Closing builds the
     * reverse fade but hides the view immediately instead of playing it.
     */
    private void animateFade(boolean menuOpening) {
        float start = menuOpening ? 0.0f : 1.0f;
        float end = menuOpening ? 1.0f : 0.0f;
        AlphaAnimation fadeAnim = new AlphaAnimation(start, end);
        fadeAnim.setDuration(200);
        if (menuOpening) {
            fadeAnim.setInterpolator(
                    AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
        } else {
            fadeAnim.setInterpolator(
                    AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
        }

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(fadeAnim);

        if (menuOpening) {
            // slight delay for the menu appearance
            animSet.setStartOffset(200);
            startAnimation(animSet);
        } else {
            // hide
            setVisibility(View.GONE);
        }
    }

    public void setOpen(boolean flag) {
        open = flag;
        shown = flag;

        // The ring always animates with the open state, whatever the palette setting.
        layout.animateView(ringView, MarkingMenuCorner.eCenter, open);
        boolean paletteFixed = SketchBook.getInstance().isPaletteEnabled();

        for (int i = 0; i < commandViews.size(); i++) {
            RadialButton button = (RadialButton) commandViews.get(i);

            // Corner shortcuts always animate. Edge buttons animate only while the palette is
            // enabled and are otherwise made invisible, so they are never shown.
            if (paletteFixed || !edgePositions.contains(button.getPosition())) {
                layout.animateView(button, button.getPosition(), open);
            } else {
                button.setVisibility(View.INVISIBLE);
            }
        }
        animateFade(open);
    }

    public boolean isMenuVisible() {
        return (getVisibility() == VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = right - left;
        int h = bottom - top;
        // RadialLayout gets the centre, a third of the width, and the full size. For example, a
        // 1080×1920 layout gives a centre of (540, 960) and a third of 360.
        layout.setGeometry(w / 2, h / 2, w / 3, w, h);

        // inner brush resize circle
        ringView.setSize(w, h);
        boolean paletteFixed = SketchBook.getInstance().isPaletteEnabled();

        for (int i = 0; i < commandViews.size(); i++) {
            RadialButton button = (RadialButton) commandViews.get(i);
            // Edge buttons with the palette off are always placed hidden. With the palette on they
            // need both open and shown, while corner shortcuts follow open alone.
            if (!paletteFixed && edgePositions.contains(button.getPosition())) {
                layout.placeView(button, button.getPosition(), false);
            } else if (edgePositions.contains(button.getPosition())) {
                layout.placeView(button, button.getPosition(), open && shown);
            } else {
                layout.placeView(button, button.getPosition(), open);
            }
        }
    }

    /**
     * User setup of custom commands, i.e. shortcuts at the corners of the screen.
     *
     * @param commandView a command to activate on user tap
     * @param position menu position
     * @param isActive whether it is active or inactive for display
     */
    public RadialButton addCommandView(BrushInfo commandView, MarkingMenuCorner position, boolean isActive) {
        RadialButton button = createCommandView(commandView, position, isActive);
        // Only the four screen corners get fixed view ids. Every other position returns -1 from
        // cornerResId and keeps its default id.
        if (cornerResId(position) > 0) {
            button.setId(cornerResId(position));
        }
        addView(button);
        commandViews.add(button);
        // Registering the menu as listener routes later command changes on this button to
        // onCommandChanged, which persists them for the corners.
        button.setOnCommandChangedListener(this);
        return button;
    }

    /**
     * Maps each screen corner to its fixed ViewIds constant. Edge and centre positions return -1.
     */
    public int cornerResId(MarkingMenuCorner position) {
        switch (position) {
        case eTopLeft:
            return ViewIds.TOP_LEFT_SHORTCUT_ID;
        case eTopRight:
            return ViewIds.TOP_RIGHT_SHORTCUT_ID;
        case eBottomLeft:
            return ViewIds.BOTTOM_LEFT_SHORTCUT_ID;
        case eBottomRight:
            return ViewIds.BOTTOM_RIGHT_SHORTCUT_ID;
        default:
            return -1;
        }
    }

    public void addCornerView(BrushInfo commandView, MarkingMenuCorner position, boolean isActive, int color) {
        RadialButton button = createCornerView(commandView, position, isActive, color);
        addView(button);
        commandViews.add(button);
        button.setOnCommandChangedListener(this);
    }

    /**
     * Returns the first button at the given position. If none matches, the loop ends holding the
     * last button in the list, so the result is null only when the list is empty.
     */
    public RadialButton findCommandView(MarkingMenuCorner position) {
        RadialButton button = null;
        for (int i = 0; i < commandViews.size(); i++) {
            button = (RadialButton) commandViews.get(i);
            if (button.getPosition() == position) {
                break;
            }
        }
        return button;
    }

    /**
     * Returns true only when the button found is a ColorRadialButton marked general. Corner
     * RadialButtons always give false.
     */
    protected boolean isToggled(MarkingMenuCorner position) {
        boolean newState = false;

        RadialButton button = findCommandView(position);
        if (button != null && button instanceof ColorRadialButton) {
            newState = ((ColorRadialButton) button).isGeneral();
        }

        return newState;
    }

    @Override
    public void onCommandChanged(RadialButton view, BrushInfo command) {
        if (view == null || command == null) {
            return;
        }

        // A fresh tracker named after the new command replaces the old one on every change.
        ActivityTracker tracker = new ActivityTracker(SketchBook.getInstance(), command.getName());
        ActivityTracker.attach(view, tracker);

        String commandKey = null;
        MarkingMenuCorner position = view.getPosition();
        // Each screen corner persists its command name under its own preference key, which
        // loadCornerLabels reads back. Edge positions store nothing here.
        if (position == MarkingMenuCorner.eTopLeft) {
            commandKey = command.getName();
            PreferenceStore.getInstance().putString("upleft", commandKey,
                    SketchBook.getInstance());
        } else if (position == MarkingMenuCorner.eTopRight) {
            commandKey = command.getName();
            PreferenceStore.getInstance().putString("upright", commandKey,
                    SketchBook.getInstance());
        } else if (position == MarkingMenuCorner.eBottomLeft) {
            // Only the bottom corners re-enable tracking. The top corners keep the new tracker's
            // default state.
            tracker.setEnabled(true);
            commandKey = command.getName();
            PreferenceStore.getInstance().putString("downleft", commandKey,
                    SketchBook.getInstance());
        } else if (position == MarkingMenuCorner.eBottomRight) {
            tracker.setEnabled(true);
            commandKey = command.getName();
            PreferenceStore.getInstance().putString("downright", commandKey,
                    SketchBook.getInstance());
        }
    }

    /**
     * Track values from preferences that determine the actions for each corner shortcut.
     */
    public void refreshCorners() {
        // The labels are reloaded so that edits made elsewhere take effect. Each fallback matches
        // the default for that corner in init.
        loadCornerLabels();
        CommandManager manager = CommandManager.getInstance();

        String upleft = (String) cornerLabels.get(MarkingMenuCorner.eTopLeft);
        BrushInfo view = manager.getCommand(upleft);
        if (view == null) {
            view = manager.getCommand("ClearLayer");
        }
        // bindCommand changes the button only when the name is in the shortcut command list.
        // Otherwise the button keeps its current command.
        bindCommand(findCommandView(MarkingMenuCorner.eTopLeft), view.getName());

        String upright = (String) cornerLabels.get(MarkingMenuCorner.eTopRight);
        view = manager.getCommand(upright);
        if (view == null) {
            view = manager.getCommand("FitToView");
        }
        bindCommand(findCommandView(MarkingMenuCorner.eTopRight), view.getName());

        String downleft = (String) cornerLabels.get(MarkingMenuCorner.eBottomLeft);
        view = manager.getCommand(downleft);
        if (view == null) {
            view = manager.getCommand("Undo");
        }
        bindCommand(findCommandView(MarkingMenuCorner.eBottomLeft), view.getName());

        String downright = (String) cornerLabels.get(MarkingMenuCorner.eBottomRight);
        view = manager.getCommand(downright);
        if (view == null) {
            view = manager.getCommand("Redo");
        }
        bindCommand(findCommandView(MarkingMenuCorner.eBottomRight), view.getName());
    }

    /**
     * Reapply the stored state of each edge shortcut with a black edge color.
     */
    public void refreshEdgeStates() {
        ArrayList editCorners = new ArrayList();
        editCorners.add(MarkingMenuCorner.eNorth);
        editCorners.add(MarkingMenuCorner.eNorthEast);
        editCorners.add(MarkingMenuCorner.eEast);
        editCorners.add(MarkingMenuCorner.eSouthEast);
        editCorners.add(MarkingMenuCorner.eSouth);
        editCorners.add(MarkingMenuCorner.eSouthWest);
        editCorners.add(MarkingMenuCorner.eWest);
        editCorners.add(MarkingMenuCorner.eNorthWest);

        MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
        for (int i = 0; i < editCorners.size(); i++) {
            MarkingMenuCorner corner = (MarkingMenuCorner) editCorners.get(i);

            boolean isGeneral = menuBrushes.isGeneral(corner);

            // This cast holds because every edge position was created by createCornerView as a
            // ColorRadialButton.
            ColorRadialButton view = (ColorRadialButton) findCommandView(corner);
            // The preset is re-copied under the button's current command name, and its colour is
            // reset to opaque black.
            applyCommand(view.getCmdView().getName(), corner, isGeneral, 0xFF000000);
            view.setIsGeneral(isGeneral);
            view.setEdgeColor(0xFF000000);
        }
    }

    /**
     * Finds the first shortcut command whose name equals newCommandId and binds it with
     * replaceCmdView(c, false), where the panel passes true. If no name matches, nothing changes.
     */
    private void bindCommand(RadialButton view, String newCommandId) {
        ArrayList commands = DefaultCommands.getShortcutCommands();
        for (int i = 0; i < commands.size(); i++) {
            BrushInfo c = (BrushInfo) commands.get(i);
            String id = c.getName();
            if (id.compareTo(newCommandId) == 0) {
                view.replaceCmdView(c, false);
                break;
            }
        }
    }

    private void loadCornerLabels() {
        // The map is created once and reused. Clearing it first drops the values from any earlier
        // load before the four keys are read again.
        if (cornerLabels == null) {
            cornerLabels = new HashMap();
        }
        cornerLabels.clear();

        String upleft = PreferenceStore.getInstance().getString2("upleft",
                SketchBook.getInstance());
        cornerLabels.put(MarkingMenuCorner.eTopLeft, upleft);

        String upright = PreferenceStore.getInstance().getString2("upright",
                SketchBook.getInstance());
        cornerLabels.put(MarkingMenuCorner.eTopRight, upright);

        String downleft = PreferenceStore.getInstance().getString2("downleft",
                SketchBook.getInstance());
        cornerLabels.put(MarkingMenuCorner.eBottomLeft, downleft);

        String downright = PreferenceStore.getInstance().getString2("downright",
                SketchBook.getInstance());
        cornerLabels.put(MarkingMenuCorner.eBottomRight, downright);
    }

    private RadialButton createCommandView(BrushInfo cmdView, MarkingMenuCorner position, boolean isActive) {
        RadialButton button = new RadialButton(getContext(), cmdView, isActive);
        button.setPosition(position);
        return button;
    }

    private RadialButton createCornerView(BrushInfo cmdView, MarkingMenuCorner position, boolean isActive,
            int strokeColor) {
        // An edge with no stored command shows the "Undefined" entry registered by
        // DefaultCommands.
        if (cmdView == null) {
            cmdView = CommandManager.getInstance().getCommand("Undefined");
        }

        ColorRadialButton button = new ColorRadialButton(getContext(), cmdView, isActive);
        button.setPosition(position);
        button.setEdgeColor(strokeColor);
        // A long press routes to handleLongPress and a tap to handleItemClick through the static
        // dispatch methods.
        button.setOnLongClickListener(new LongPressListener(this));
        button.setOnItemClickedListener(new ItemClickListener(this));
        return button;
    }

    /**
     * Activates the stored brush and color of a long-pressed edge shortcut.
     */
    private void handleLongPress(RadialButton view) {
        if (view == null) {
            return;
        }

        // With no current tool, a long press does nothing.
        Tool2 curTool = ToolManager.getInstance().getCurrentTool();
        if (curTool == null) {
            return;
        }

        boolean markingMenuEnabled = SketchBook.getInstance().isMarkingMenuEnabled();

        MarkingMenuCorner position = view.getPosition();
        if (curTool.getName().equals("BrushTool")) {
            MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
            Brush b = BrushManager.getInstance().getBrush(menuBrushes.getBrushName(position));
            // The preset is applied only when both the stored brush and a BrushManager brush with
            // the stored name exist.
            if (menuBrushes.getBrush(position) != null && b != null) {
                b.apply();

                // Erasers and smudge brushes keep the current palette colour. Other brushes load
                // the stored colour only when the marking menu is enabled.
                if (!b.isEraser() && !b.isSmudge() && markingMenuEnabled) {
                    int strokeColor = menuBrushes.getColor(position);
                    ColorPalette.getInstance().setCurrentColor(strokeColor);
                }
            }
        } else if (curTool.getName().equals("FloodFill") && markingMenuEnabled) {
            MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();
            int strokeColor = menuBrushes.getColor(position);
            ColorPalette.getInstance().setCurrentColor(strokeColor);
        }
    }

    private boolean handleItemClick(View view) {
        // Only a null view or one that is not a ColorRadialButton returns false. Every other path
        // returns true.
        if (view == null || !(view instanceof ColorRadialButton)) {
            return false;
        }

        ColorRadialButton radialButton = (ColorRadialButton) view;
        Tool2 curTool = ToolManager.getInstance().getCurrentTool();
        if (curTool == null) {
            // With no tool, the click is still reported as handled, but nothing is stored and no
            // animation or save follows.
            return true;
        }

        if (curTool.getName().equals("BrushTool")) {
            Brush b = BrushManager.getInstance().getCurrentBrush();
            if (b != null) {
                int strokeColor = ColorPalette.getInstance().getCurrentColor();
                MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();

                // Erasers and smudge brushes are stored as non-general and keep their old edge
                // colour. Other brushes take the current palette colour.
                if (b.isEraser()) {
                    radialButton.setIsGeneral(false);
                    menuBrushes.setGeneral(radialButton.getPosition(), false);
                } else if (b.isSmudge()) {
                    radialButton.setIsGeneral(false);
                    menuBrushes.setGeneral(radialButton.getPosition(), false);
                } else {
                    radialButton.setEdgeColor(strokeColor);
                    radialButton.setIsGeneral(true);
                    menuBrushes.setGeneral(radialButton.getPosition(), true);
                }

                CommandManager manager = CommandManager.getInstance();
                radialButton.setCmdView(manager.getCommand(b.getName()));
                // The current palette colour is saved with the preset for every brush, including
                // erasers.
                menuBrushes.setBrushFromPreset(radialButton.getPosition(), b, strokeColor);
            }

        } else if (curTool.getName().equals("FloodFill")) {
            // we need to add attributes for the flood fill command: a name, a color and
            // the MarkingMenuCorner enumeration label
            MarkingMenuCorner position = radialButton.getPosition();
            int strokeColor = ColorPalette.getInstance().getCurrentColor();

            radialButton.setEdgeColor(strokeColor);
            radialButton.setIsGeneral(true);

            CommandManager manager = CommandManager.getInstance();
            radialButton.setCmdView(manager.getCommand("FloodFill"));

            MarkingMenuBrushes menuBrushes = MarkingMenuBrushes.getInstance();

            menuBrushes.setGeneral(position, true);
            menuBrushes.setColor(position, strokeColor);
            // Flood fill stores default BrushParams under the name "FloodFill", and the colour is
            // kept separately by setColor.
            BrushParams params = new BrushParams();
            menuBrushes.setBrush(position, params, "FloodFill");
        }

        // launch animation -- starts at beginning
        Animation waveAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mm_wave_scale);
        // MenuAnimationListener saves MarkingMenuBrushes only when this wave ends, so the changes
        // above reach the file after the animation.
        waveAnim.setAnimationListener(new MenuAnimationListener(this));
        radialButton.startAnimation(waveAnim);
        return true;
    }

    final void resetCorners() {
        // restore the default edge brushes
        MarkingMenuBrushes.getInstance().resetToDefault();

        ArrayList editCorners = new ArrayList();
        editCorners.add(MarkingMenuCorner.eNorth);
        editCorners.add(MarkingMenuCorner.eNorthEast);
        editCorners.add(MarkingMenuCorner.eEast);
        editCorners.add(MarkingMenuCorner.eSouthEast);
        editCorners.add(MarkingMenuCorner.eSouth);
        editCorners.add(MarkingMenuCorner.eSouthWest);
        editCorners.add(MarkingMenuCorner.eWest);
        editCorners.add(MarkingMenuCorner.eNorthWest);

        CommandManager manager = CommandManager.getInstance();

        for (int i = 0; i < editCorners.size(); i++) {
            ColorRadialButton view = (ColorRadialButton) findCommandView((MarkingMenuCorner) editCorners.get(i));
            view.setCmdView(manager.getCommand(commandIds[i]));
            // With eight corners, indexes 0 to 5 (N to SW) are general and indexes 6 and 7 (W and
            // NW) are not, which matches the seeding in init.
            boolean isGeneral = (i < editCorners.size() - 2);
            view.setIsGeneral(isGeneral);
            view.setEdgeColor(0xFF000000);
            applyCommand(commandIds[i], (MarkingMenuCorner) editCorners.get(i), isGeneral, 0xFF000000);
        }
    }
}

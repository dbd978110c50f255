/*
 * Registers the built-in commands with CommandManager, each with an icon and a translated label,
 * and builds the list of commands that corner shortcuts may use. registerDefaults must run before
 * getShortcutCommands is first called, because the list holds whatever CommandManager returns for
 * each name at that moment. The list is then cached and reused by every later caller.
 */
package com.cyvatro.sketchbook.radialmenu;

import com.cyvatro.sketchbook.action.BrushInfo;
import com.cyvatro.sketchbook.action.CommandManager;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.huahua.dd.c.R;

import java.util.ArrayList;

// Manage set of default commands
// This also acts as a decorator, providing presentation names and translation
// and icons for each of the internal commands
public class DefaultCommands {
    /**
     * This is filled on the first call to getShortcutCommands and is never rebuilt, so later
     * registrations do not change it.
     */
    private static ArrayList cachedCommands = null;

    /**
     * Each entry is built, given an icon and a label, and then registered under its getName()
     * result. Calling this again registers the same names again.
     */
    public static void registerDefaults() {
        CommandManager manager = CommandManager.getInstance();

        BrushInfo cmdView = new BrushInfo("Undo", "Undo");
        cmdView.setIcon(R.drawable.tb_undo);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_undo));
        manager.register(cmdView.getName(), cmdView);

        cmdView = new BrushInfo("Redo", "Redo");
        cmdView.setIcon(R.drawable.tb_redo);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_redo));
        manager.register(cmdView.getName(), cmdView);

        cmdView = new BrushInfo("FitToView", "FitToView");
        cmdView.setIcon(R.drawable.fit_screen);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_fit_screen));
        manager.register(cmdView.getName(), cmdView);

        // Clear command view items
        cmdView = new BrushInfo("ClearLayer", "ClearLayer");
        cmdView.setIcon(R.drawable.clear_layer);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_clear_layer));
        manager.register(cmdView.getName(), cmdView);

        // Empty command view items
        cmdView = new BrushInfo("None", "None");
        cmdView.setIcon(R.drawable.mm_none);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_none));
        manager.register(cmdView.getName(), cmdView);

        // This shares its first argument and label with the entry above but differs in its second
        // argument and icon. createCornerView asks for "Undefined" when an edge slot has no
        // command.
        cmdView = new BrushInfo("None", "Undefined");
        cmdView.setIcon(R.drawable.mm_empty);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_none));
        manager.register(cmdView.getName(), cmdView);

        // retrieve the previous setting
        cmdView = new BrushInfo("PreviewBrush", "PreviewBrush");
        cmdView.setIcon(R.drawable.last_brush);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_last_brush));
        // These last two are registered under literal keys instead of getName(), and the literals
        // match the constructor arguments.
        manager.register("PreviewBrush", cmdView);

        // retrieve the previous color setting (for the current brush)
        cmdView = new BrushInfo("LastColor", "LastColor");
        cmdView.setIcon(R.drawable.last_color);
        cmdView.setLabel(ActivityHolder.getString(R.string.command_last_color));
        manager.register("LastColor", cmdView);
    }

    /**
     * The method is synchronized so two threads cannot both see a null cache and build two lists.
     */
    public synchronized static ArrayList getShortcutCommands() {
        if (cachedCommands == null) {
            CommandManager manager = CommandManager.getInstance();
            cachedCommands = new ArrayList();

            // The insertion order here is the order of the items in CornerShortcutsPanel, with
            // "None" first.
            cachedCommands.add(manager.getCommand("None"));
            cachedCommands.add(manager.getCommand("ClearLayer"));
            cachedCommands.add(manager.getCommand("FitToView"));
            cachedCommands.add(manager.getCommand("Undo"));
            cachedCommands.add(manager.getCommand("Redo"));
            cachedCommands.add(manager.getCommand("PreviewBrush"));
            cachedCommands.add(manager.getCommand("LastColor"));
            cachedCommands.add(manager.getCommand("ColorPickerPanel"));
            cachedCommands.add(manager.getCommand("ShareSketch"));
        }
        return cachedCommands;
    }
}

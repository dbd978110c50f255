package com.cyvatro.sketchbook.action;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * The command items of the app (toolbar, marking menu, palettes) by key.
 */
public class CommandManager {
    private static CommandManager instance = null;

    private final LinkedHashMap<String, BrushInfo> commands = new LinkedHashMap<String, BrushInfo>();

    public static CommandManager getInstance() {
        if (instance == null) {
            instance = new CommandManager();
        }
        return instance;
    }

    /** A later item under the same key replaces the earlier one. */
    public void register(String key, BrushInfo info) {
        commands.put(key, info);
    }

    /** The item registered under key, or null. */
    public BrushInfo getCommand(String key) {
        return commands.get(key);
    }

    /** Every item of the named tool, in the order they were registered. */
    public LinkedList<BrushInfo> getItems(String toolName) {
        LinkedList<BrushInfo> items = new LinkedList<BrushInfo>();
        for (BrushInfo info : commands.values()) {
            if (info.getToolName().equals(toolName)) {
                items.add(info);
            }
        }
        return items;
    }
}

package com.cyvatro.sketchbook.action;

/**
 * What a tool is started or run with: the command of the tool that was invoked. Tools subclass it
 * to carry their own data.
 */
public class ActionEvent {
    private String name = null;

    public ActionEvent() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

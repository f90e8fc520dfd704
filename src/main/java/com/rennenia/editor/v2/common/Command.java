package com.rennenia.editor.v2.common;

/** A command for the editor: what to do, and its argument in c. */
public class Command {
    public enum CommandEnum {
        CHANGE_MODE
    }

    public final CommandEnum what;
    public Object c;

    public Command(CommandEnum what) {
        this.what = what;
    }
}

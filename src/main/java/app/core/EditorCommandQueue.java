/*
 * Offers one Command to a list of editor activities in turn, stopping at the first one that takes
 * it.
 */
package app.core;

import com.rennenia.editor.v2.common.Command;

import java.util.ArrayList;

public class EditorCommandQueue {
    private ArrayList<com.rennenia.editor.v2.ui.EditorActivity> activities;
    private Command command;

    public EditorCommandQueue(ArrayList<com.rennenia.editor.v2.ui.EditorActivity> arrayList) {
        activities = arrayList;
    }

    /**
     * Removes activities from the front and calls doCommand on each until one returns true or the
     * list is empty or null. Every activity tried, including the one that accepts, is removed from
     * the caller's own list.
     */
    public void runNext() {
        do {
            ArrayList<com.rennenia.editor.v2.ui.EditorActivity> arrayList = this.activities;
            if (arrayList != null) {
                if (arrayList.size() == 0) {
                    return;
                }

            } else {
                return;
            }
        } while (!this.activities.remove(0).doCommand(this.command));
    }

    public void setCommand(Command command) {
        this.command = command;
    }
}

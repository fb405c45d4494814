/*
 * Wraps a list of UItem entries under content, which stays null until setContent is called.
 */
package com.ellanor.uichat.Para;

import java.util.ArrayList;

public class UzItem {
    ArrayList<UItem> content = null;

    public UzItem() {
    }

    /**
     * Returns the stored list reference itself, so callers share it and may get null.
     */
    public ArrayList<UItem> getContent() {
        return content;
    }

    public void setContent(ArrayList<UItem> content) {
        this.content = content;
    }
}

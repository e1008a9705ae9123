/*
 * Holds one source row of the player menu: a fixed title and id, plus a selector flag that can be
 * changed after construction.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

/**
 * One stream (source) row of the player menu.
 */
public class MenuStreamData {

    private final String title;
    private final String id;
    /**
     * This is not final, unlike title and id, so a row can be marked or unmarked in place without
     * being rebuilt.
     */
    private boolean selector;

    public MenuStreamData(String title, String id, boolean selector) {
        this.title = title;
        this.id = id;
        this.selector = selector;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}

package com.quatetec.starryskylive.ui.maincontent.data;

/**
 * One screen-ratio row of the player menu; type is the stored screen mode.
 */
public class MenuScreenData {

    private final int type;
    private final String name;
    private boolean select;

    public MenuScreenData(int type, String name, boolean select) {
        this.type = type;
        this.name = name;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

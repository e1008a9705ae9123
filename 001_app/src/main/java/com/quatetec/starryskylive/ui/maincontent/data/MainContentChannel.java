package com.quatetec.starryskylive.ui.maincontent.data;

/**
 * One placeholder row of the main content channel list.
 */
public class MainContentChannel {

    public int number;
    public String typeName;
    public String name;
    public boolean select;

    public MainContentChannel(int number, String typeName, String name, boolean select) {
        this.number = number;
        this.typeName = typeName;
        this.name = name;
        this.select = select;
    }
}

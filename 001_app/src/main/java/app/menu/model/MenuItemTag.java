/*
 * Pairs a MenuType with a string tag. Both values are set in the constructor and read through
 * getters.
 */
package app.menu.model;

public class MenuItemTag {
    public String tag;
    public MenuType type;
    public MenuItemTag(MenuType type, String tag) {
        this.type = type;
        this.tag = tag;
    }
    public String getTag() {
        return tag;
    }

    public MenuType getType() {
        return type;
    }

}

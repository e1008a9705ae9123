/*
 * Holds the data for one menu entry. Each constructor fills a different subset of fields, and all
 * of them set a MenuType. Fields a constructor does not set keep Java defaults (null, 0 or false),
 * so a reader should check type before trusting a field. The fields are public, but focused is the
 * only one with a setter.
 */
package app.menu.model;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;

public class MenuItem {
    public String label;
    public DecoderMode decoderMode;
    public ProRegionEntity region;
    public String title;
    public String url;
    public String key;
    public String description;
    public String subtitle;
    public String name;
    public int priority;
    public boolean enabled;
    public boolean visible;
    public boolean selected;
    public boolean expanded;
    public boolean locked;
    public boolean focused;
    public int index;
    public int count;
    /**
     * Tells which constructor built the item and therefore which fields carry values.
     */
    public MenuType type;

    /**
     * Entry for a decoder option: a label, an enabled flag and the DecoderMode it selects.
     */
    public MenuItem(String label, boolean enabled, DecoderMode decoderMode, MenuType type) {
        this.decoderMode = decoderMode;
        this.enabled = enabled;
        this.label = label;
        this.type = type;
    }

    /**
     * Entry wrapping a region. The label and name stay null.
     */
    public MenuItem(boolean visible, ProRegionEntity region, MenuType type) {
        this.visible = visible;
        this.region = region;
        this.type = type;
    }

    /**
     * Fills name, focus state and count. The key argument is not stored here.
     */
    public MenuItem(String name, boolean focused, int count, MenuType type, String key) {
        this.name = name;
        this.count = count;
        this.focused = focused;
        this.type = type;
    }

    /**
     * Entry addressed by position, with a title and a selected flag.
     */
    public MenuItem(int index, String title, boolean selected, MenuType type) {
        this.index = index;
        this.title = title;
        this.selected = selected;
        this.type = type;
    }

    /**
     * Entry identified only by its key string.
     */
    public MenuItem(String key, MenuType type) {
        this.key = key;
        this.type = type;
    }

    /**
     * Fills subtitle, lock state and priority. The overload is told apart from the index
     * constructor by argument order (String, boolean, int versus int, String, boolean).
     */
    public MenuItem(String subtitle, boolean locked, int priority, MenuType type) {
        this.subtitle = subtitle;
        this.locked = locked;
        this.priority = priority;
        this.type = type;
    }

    /**
     * Entry with a url, a description and an expanded flag.
     */
    public MenuItem(String url, String description, boolean expanded, MenuType type) {
        this.url = url;
        this.description = description;
        this.expanded = expanded;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public DecoderMode getDecoderMode() {
        return decoderMode;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public ProRegionEntity getRegion() {
        return region;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public MenuType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * The only setter; other state is written directly or at construction.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

}

/*
 * Lists the menu kinds that MenuItem and MenuItemTag use to tag their entries.
 */
package app.menu.model;

public enum MenuType {
    TYPE_collect,
    TYPE_definition,
    TYPE_proportion,
    TYPE_decode,
    TYPE_personal,
    TYPE_region,
    TYPE_update,
    TYPE_selfbuild,
    TYPE_aboutus,
    TYPE_other,
}

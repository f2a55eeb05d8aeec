// Stand-in for the TopRightMenu library (zaaach): only the members this app calls; written from
// its callers.
package com.zaaach.toprightmenu;

/** One entry of the menu: icon resource and text. */
public class MenuItem {
    final int icon;
    final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}

// Stand-in for the sakura bottom menu library (bottompopfragmentmenu): only the members this app
// calls; written from its callers.
package sakura.bottommenulibrary.bottompopfragmentmenu;

/** One entry of the bottom menu. */
public class MenuItem {
    final String text;

    public MenuItem(String text) {
        this.text = text;
    }
}

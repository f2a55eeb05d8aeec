package utils.IosDia;

/**
 * One row of an IosDialog: its text, colour (null = default), whether it is a title row (shown,
 * not clickable), and the id passed to onClickItem.
 */
public class SheetItem {
    final String name;
    final IosDialog.SheetItemColor color;
    final boolean isTitle;
    /**
     * The id is passed to onClickItem. Duplicate ids can't be told apart by the listener.
     */
    final int id;

    public SheetItem(String name, int id) {
        // This builds a clickable row with the layout's default text colour.
        this(name, null, false, id);
    }

    public SheetItem(String name, IosDialog.SheetItemColor color, boolean isTitle, int id) {
        this.name = name;
        this.color = color;
        this.isTitle = isTitle;
        this.id = id;
    }
}

package utils.IosDia;

/**
 * Click on an action-sheet item; which is the item's id.
 */
public interface OnSheetMyItemClickListner {
    /**
     * which is the SheetItem id, not the row position.
     */
    void onClickItem(int which);
}

package cn.bralevik.com.myapplication.object;

/**
 * Request body for renaming a line and changing its icon.
 */
public class UpdateLineIconNameDao {

    /**
     * Set both fields, since an unset one is sent as null.
     */
    private String Name;
    private String LineIcon;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setLineIcon(String LineIcon) {
        this.LineIcon = LineIcon;
    }
}

/*
 * Holds one Ids string that is stored and returned unchanged, unparsed.
 */
package cn.bralevik.com.myapplication.dao;

public class DeleteDao {

    private String Ids;

    public String getIds() {
        return Ids;
    }

    public void setIds(String Ids) {
        this.Ids = Ids;
    }
}

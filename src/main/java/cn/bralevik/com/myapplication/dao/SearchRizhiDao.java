/*
 * Holds two string parameters, Page and Name; Page is text, so callers must parse it before doing
 * any page arithmetic.
 */
package cn.bralevik.com.myapplication.dao;

public class SearchRizhiDao {
    private String Page;
    private String Name;

    public String getPage() {
        return Page;
    }

    public void setPage(String Page) {
        this.Page = Page;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


}

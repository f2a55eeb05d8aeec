/*
 * Carries a single ShareIDs string, package-visible and null until setShareIDs runs.
 */
package cn.bralevik.com.myapplication.dao;

public class BatchAcceptDao {

    String ShareIDs;


    public String getShareIDs() {
        return ShareIDs;
    }

    public void setShareIDs(String shareIDs) {
        ShareIDs = shareIDs;
    }
}

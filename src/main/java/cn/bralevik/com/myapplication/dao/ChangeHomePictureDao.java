/*
 * Holds two image strings, Image1 and Thumbnail, which are set and read independently and stay
 * null until set.
 */
package cn.bralevik.com.myapplication.dao;

public class ChangeHomePictureDao {

    private String Image1;
    private String Thumbnail;

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }
}

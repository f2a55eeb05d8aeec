/*
 * Bean holding the low-side and high-side protection settings, both kept as strings, so this class
 * does no numeric parsing or checking.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Function:过高 过低保护的实体类
 */
public class VolTageRequestDao {
    private String Under;//过低保护
    private String Over;//过高保护

    public String getUnder() {
        return Under;
    }

    public void setUnder(String under) {
        Under = under;
    }

    public String getOver() {
        return Over;
    }

    public void setOver(String over) {
        Over = over;
    }
}

package cn.bralevik.com.myapplication.dao;

/**
 * Pop-up list entry; ReportActivity only declares a list of this type.
 */
public class PopDao {
}

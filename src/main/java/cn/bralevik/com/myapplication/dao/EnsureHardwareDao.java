package cn.bralevik.com.myapplication.dao;

/**
 * Hardware check result; ConnectActivity only declares a field of this type.
 */
public class EnsureHardwareDao {
}

package cn.bralevik.com.myapplication.dao;

/**
 * User entry; the report fragments only declare lists of this type.
 */
public class UserDao {
}

/*
 * Subclass of the JPush JCommonService that adds no members of its own.
 */
package cn.bralevik.com.myapplication.common;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService{
}

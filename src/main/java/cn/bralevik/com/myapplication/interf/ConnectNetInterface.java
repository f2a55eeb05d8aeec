/*
 * Single callback, conectToNetForData, taking no arguments and returning nothing.
 */
package cn.bralevik.com.myapplication.interf;

public interface ConnectNetInterface {
    void conectToNetForData();
}

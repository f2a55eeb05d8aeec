/*
 * Receiver that toggles a no-network view from connectivity broadcasts. When both mobile and wifi
 * report disconnected, the view is shown. Otherwise the view is hidden, the optional
 * ConnectNetInterface callback is asked to load data, and the optional Handler receives a message
 * with what 0. The view is required at construction, and the callback is attached afterwards
 * through setCallBack.
 */
package cn.bralevik.com.myapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.bralevik.com.myapplication.interf.ConnectNetInterface;

/**
 * function 网络状况接受器
 */
public class NetState extends BroadcastReceiver {
    View view;
    Handler handler;
    private ConnectNetInterface callBack;//监听到接口的回调
    public NetState(View view) {
        this.view = view;
    }
    /**
     * This constructor also lets the owner react to a connection through message 0 on the
     * handler's thread.
     */
    public NetState(View view,Handler handler) {
        this.view = view;
        this.handler=handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return;
        }
        //获取移动网络和wifi的网络状态
        NetworkInfo gprs= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // If either NetworkInfo is null, the broadcast is ignored and the view keeps its current
        // visibility.
        if(gprs!=null&&wifi!=null){
            if(!gprs.isConnected()&&!wifi.isConnected()){//无网络
                this.view.setVisibility(View.VISIBLE);

            }else {
                // The callback and handler fire on every broadcast that finds some connection, not
                // only on a change from offline, so they can run repeatedly.
                this.view.setVisibility(View.GONE);
                if(callBack!=null){
                    callBack.conectToNetForData();
                }
                if(handler!=null){

                    // Message.obtain takes a message from the pool; what 0 is the only code sent
                    // here.
                    Message msg=Message.obtain();
                    msg.what=0;
                    handler.sendMessage(msg);
                }

            }
        }
    }
    public void setCallBack(ConnectNetInterface callBack){
        this.callBack=callBack;
    }
}

/*
 * Drives a device Wi-Fi setup screen: a background thread advances a progress bar once every 1.2
 * seconds, and while flag is true each tick starts a new thread that checks the phone's Wi-Fi,
 * opens a TCP socket to the device on the current subnet and writes one JSON line with the target
 * network name, password, Unix timestamp and a signature. Once that socket is connected, the next
 * attempt clears flag and reads one JSON reply line on a pool thread. A positive reply sets
 * ifWifiCorrect, after which each tick asks ConnPresenter whether deviceID is online, and the
 * presenter answers through setConn or noConn. The fields flag, startThread, progress,
 * ifWifiCorrect and isDeviceOnline are shared between the progress thread, socket threads and the
 * UI thread without locking. The screen either finishes with a success toast at progress 100 with
 * both checks passed, or shows a blocking dialog whose button closes it.
 */
package cn.bralevik.com.myapplication.activity.device.setnet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.MyProgressBar;
import cn.bralevik.com.myapplication.dao.DevicesDao;
import cn.bralevik.com.myapplication.dao.EnsureHardwareDao;
import cn.bralevik.com.myapplication.dao.WifiDao;
import cn.bralevik.com.myapplication.dao.WifiResultDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.ConnOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.ConnPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.ConnMvpView;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.Clickable;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * Serves as the view for ConnPresenter, whose setConn/noConn callbacks feed isDeviceOnline, and as
 * the click listener for the header cancel icon.
 */
public class ConnectActivity extends BaseActivity implements ConnMvpView, View.OnClickListener {

    /**
     * The what code of the Message posted by startReceiveMessage when the device rejects the
     * network; it is handled by the main-thread handler built in initView.
     */
    private static final int WIFI_SET_FAILURE = 10;
    private static final String TAG = "ConnectActivity";
    private ImageView tvConnectCancel;
    private TextView tvConnectTitle;
    private MyProgressBar customeProgressbar;
    private FrameLayout flAddemTitle;
    private ProgressBar loadingConn;
    private TextView tvCancel;
    private String deviceID;
    private String preWifiName;
    private String wifiPwd;
    private String macAddress;
    private String wifiName;
    private LinearLayout linearTrunkBar;
    private Socket clientSocket;
    private String userID;
    private boolean isNetConn;
    /**
     * Set only when the device's reply reports getWifi true; it gates both the online polling and
     * the success branch in connectMacAndNet.
     */
    private boolean ifWifiCorrect;
    private SharedPreferences sp;
    private String wifiBssid;
    /**
     * Keeps MyProgressThread looping; it is cleared by showResetDialog, the cancel span, the
     * success branch and onDestroy, and clearing it is the only way the outer loop ends.
     */
    private boolean startThread;
    /**
     * Character range of the clickable part of the cancel hint, set in getClickableSpan.
     */
    private int start;
    private int end;
    private int wifiState;
    private WifiManager wm;
    private WifiInfo info;
    private IosAlertDialog dialog;
    private WifiDao wifiDao;
    private Gson gson;
    /**
     * Until this is true, back and the header cancel icon only show a toast instead of closing the
     * screen.
     */
    private boolean adaptationOver;
    private MyProgressThread mThread;
    private ExecutorService mThreadPool;
    private EnsureHardwareDao dao;
    /**
     * Written by setConn/noConn from the presenter's online check.
     */
    private boolean isDeviceOnline;
    private ConnPresenter presenter;
    private Handler handler;
    private boolean flag;//是否连接热点
    /**
     * Shared tick counter from 0 to 100; each tick lasts about 1.2 s, so a full run takes roughly
     * 120 s, and setConn can jump it to 90.
     */
    private int progress = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        context = this;
        // The thread policy only logs disk and network access on the main thread, but the VM
        // policy's penaltyDeath kills the process when a leaked SQLite object is detected.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        // initView must run before initData, because the progress thread started there uses the
        // presenter, handler and views set up here.
        initView();
        initData();
    }

    @Override
    protected void initView() {

        adaptationOver = false;
        isDeviceOnline = false;
        Intent intent = this.getIntent();
        // The launching Intent must carry an extras Bundle; deviceID is the id the online check
        // polls later.
        deviceID = intent.getExtras().getString("deviceID");
        flAddemTitle = (FrameLayout) findViewById(R.id.fl_addem_title);
        tvConnectCancel = (ImageView) findViewById(R.id.tv_connect_cancel);
        tvConnectTitle = (TextView) findViewById(R.id.tv_connect_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        customeProgressbar = findViewById(R.id.custome_progressbar);
        loadingConn = (ProgressBar) findViewById(R.id.loading_conn);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ifWifiCorrect = false;
        sp = Utils.getSp(this);
        userID = sp.getString("userID", "");
        Intent intent1 = getIntent();
        preWifiName = intent1.getExtras().getString("preWifiName");
        wifiPwd = intent1.getExtras().getString("wifiPwd");
        macAddress = intent1.getExtras().getString("macAddress");
        // Cached pool, used only by startReceiveMessage for the blocking read of the device's
        // reply.
        mThreadPool = ThreadPoolHelp.Builder.cached().builder();
        DevicesDao devicesDao = new DevicesDao();
        devicesDao.setMAC(macAddress);
        // While true, each progress tick starts another startSocket attempt; a connected socket or
        // a failed check clears it.
        flag = true;
        // Created on the main thread during onCreate, so handleMessage runs there and can show the
        // dialog that startReceiveMessage cannot show from its pool thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WIFI_SET_FAILURE:
                        showResetDialog(getResources().getString(R.string.wifi_set_failure));
                        break;
                }
            }
        };
        tvCancel.setText(getClickableSpan());
        tvCancel.setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件必须加上
        // The presenter reports back through setConn/noConn of ConnMvpView.
        presenter = new ConnPresenter(this, new ConnOnRequestListener());
    }

    @Override
    protected void onResume() {
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        super.onResume();
    }

    /**
     * Makes one connection attempt. The first attempt that connects stores clientSocket and sends
     * the credentials; a later call finds it connected, clears flag and starts reading the reply.
     */
    private void startSocket(String preWifiName, String wifiPwd) {
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            wifiState = wm.getWifiState();
            Log.i("clientSocket", "wifiState成功");
        } else {
            Log.i("clientSocket", "wifiState成功");
        }
        // A stored socket means an earlier attempt already sent the credentials; if it is not
        // connected, nothing happens and flag stays true, so later ticks keep calling in.
        if (clientSocket != null) {
            if (clientSocket.isConnected()) {
                Log.i("clientSocket", "硬件连接成功");
                flag = false;
                startReceiveMessage();
            } else {
                Log.i("clientSocket", "硬件连接失败");
            }
        } else {
            // 1 is WifiManager.WIFI_STATE_DISABLED; when wm is null, wifiState keeps its earlier
            // value, initially 0.
            if (wifiState == 1) {
                flag = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResetDialog(getResources().getString(R.string.setwifi_ensure_open_wifi));
                    }
                });
                Log.i("clientSocket", "wifiState==1");
            } else {
                Log.i("clientSocket", "wifiState==2");
                if (wm != null) {
                    info = wm.getConnectionInfo();
                    Log.i("clientSocket", "wifiState==3");
                }
                //得到手机已连接的wifi热点
                wifiBssid = info == null ? null : info.getBSSID();
                // A null BSSID means no access point is joined; the dialog clears startThread, but
                // this attempt still continues to the SSID check.
                if (wifiBssid == null) {
                    flag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResetDialog(getResources().getString(R.string.setwifi_no_wifi_connect));
                        }
                    });
                } else {
                    Log.i("clientSocket", "wifiState==4");
                }

                wifiName = Utils.getWIFISSID(context);
                Log.i("clientSocket", "wifiState==" + wifiName);
                // The phone must be joined to the network named by the wifi_name resource; any
                // other SSID ends the attempt with a failure dialog.
                if (getResources().getString(R.string.wifi_name).equals(wifiName)) {
                    Log.i("clientSocket", "wifiState==5");
                } else {
                    Log.i("clientSocket", "wifiState==6");
                    flag = false;
                    runOnUiThread(() -> showResetDialog(getResources().getString(R.string.wifi_set_failure)));
                    return;
                }
                
                try {
                    // 获取连接管理器
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    
                    // 遍历所有网络，查找Wi-Fi网络
                    Network wifiNetwork = null;
                    // Picks the first network with a Wi-Fi transport, so the socket can be bound
                    // to Wi-Fi rather than to whatever the default route is.
                    for (Network network : connectivityManager.getAllNetworks()) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            wifiNetwork = network;
                            break;
                        }
                    }
                    
                    // Returns without clearing flag, so the next tick tries again.
                    if (wifiNetwork == null) {
                        // 没有找到可用的Wi-Fi网络
                        ToastUtils.show(context, "未找到可用的 Wi-Fi 网络");
                        Log.i("clientSocket", "未找到可用的 Wi-Fi 网络");
                        return;
                    }

                    String localIp = "";
                    //====================== 获取当前手机的 IP ======================
                    WifiManager wifiManager2 = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager2 != null && wifiManager2.isWifiEnabled()) {
                        WifiInfo wifiInfo = wifiManager2.getConnectionInfo();
                        // getIpAddress packs the IPv4 bytes low byte first; for example,
                        // 0x050AA8C0 becomes 192.168.10.5.
                        int ip = wifiInfo.getIpAddress();
                        localIp = String.format("%d.%d.%d.%d",
                                (ip & 0xff),
                                (ip >> 8 & 0xff),
                                (ip >> 16 & 0xff),
                                (ip >> 24 & 0xff));
                        Log.i("SocketLocalIP", "当前本地 Wi-Fi IP 地址: " + localIp);
                    }

                    // If Wi-Fi is disabled, localIp stays empty, split yields a single element,
                    // and nothing is connected or sent.
                    String[] parts = localIp.split("\\."); // 使用转义符，否则可能无法正确工作
                    String specifiedIP = "";
                    if (parts.length >= 3) {
                        String targetField = parts[2];
                        // The port is parsed from the text after the colon, so a value without a
                        // colon or with a non-numeric port throws, and the generic handler below
                        // catches it.
                        String deviceAddress = System.getProperty("device.address"); // host:port setting, used before the addresses below
                        if (deviceAddress != null) {
                            specifiedIP = deviceAddress.split(":")[0];
                        } else if ("1".equals(targetField)) {
                            specifiedIP = "192.168.1.251";
                        } else if ("10".equals(targetField)) {
                            specifiedIP = "192.168.10.251";
                        } else {
                            return;
                        }
                        // 使用 Network 绑定 Socket
                        Socket socket = new Socket();
                        // bindSocket must come before connect so the connection is routed over the
                        // chosen Wi-Fi network.
                        wifiNetwork.bindSocket(socket);

                        //特定IP
                        socket.connect(new InetSocketAddress(specifiedIP, deviceAddress != null ? Integer.parseInt(deviceAddress.split(":")[1]) : 3333), 4000);
                        // Stored only after connect succeeds, which the clientSocket != null
                        // branch above relies on.
                        this.clientSocket = socket;

                        // The 4 s read timeout bounds the blocking readLine in
                        // startReceiveMessage; linger 30 lets close wait up to 30 s for unsent
                        // data.
                        this.clientSocket.setSoTimeout(4000);
                        this.clientSocket.setTcpNoDelay(true);
                        this.clientSocket.setSoLinger(true,30);
                        this.clientSocket.setSendBufferSize(4*1024);
                        this.clientSocket.setReceiveBufferSize(4*1024);
                        this.clientSocket.setKeepAlive(true);
                        this.clientSocket.setOOBInline(true);
                        
                        // 获取输出流
                        OutputStream outputStream = this.clientSocket.getOutputStream();
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                        if (wifiDao == null) {
                            wifiDao = new WifiDao();
                        }

                        long unixTimestamp = System.currentTimeMillis() / 1000;
                        // The signature input joins SSID, Key, TimeStamp and a trailing key in
                        // this order; the same timestamp goes into wifiDao, so the sign and the
                        // sent fields agree.
                        String mac = "SSID=" + preWifiName + "&Key=" + wifiPwd + "&TimeStamp=" + unixTimestamp + "&key=YOUR_SIGN_KEY";
                        wifiDao.setTimeStamp(String.valueOf(unixTimestamp));
                        wifiDao.setSSID(preWifiName);
                        wifiDao.setKey(wifiPwd);
                        wifiDao.setSign(Md5Utils.md5EncodeSocket(mac));
                        if (gson == null) {
                            gson = new Gson();
                        }
                        // Sends one JSON object ended by CRLF; the writer is left open, because
                        // closing it would close the socket before the reply is read.
                        bufferedWriter.write(gson.toJson(wifiDao) + "\r\n");
                        bufferedWriter.flush();
                    }
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    Log.e("clientSocket", "Socket连接失败: " + e.getMessage());
                    ToastUtils.show(context, "Socket连接失败: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("clientSocket", "其他异常: " + e.getMessage());
                    ToastUtils.show(context, "发生异常: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取当前绑定的本地IP地址
     */
    private String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, or null when
        // there is none or the enumeration throws.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads exactly one reply line from the device on a pool thread, so the blocking read stays
     * off both the UI and progress threads.
     */
    private void startReceiveMessage() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = clientSocket.getInputStream();
                    int len = inputStream.available();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader in = new BufferedReader(inputStreamReader);
                    // Blocks up to the 4 s SO_TIMEOUT; a timeout is an IOException caught below
                    // with ifWifiCorrect left false, so the progress loop later ends at 100 with
                    // the reset dialog.
                    String readLine = in.readLine();
                    Log.i(TAG, "ssssssssss" + readLine);
                    if (readLine != null) {
                        Gson gson = new Gson();
                        // The reply must be one JSON line that maps onto WifiResultDao; only its
                        // getWifi value is used.
                        WifiResultDao resultDao = gson.fromJson(readLine, WifiResultDao.class);
                        boolean getWifi = resultDao.isGetWifi();
                        if (getWifi) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ifWifiCorrect = true;
                                }
                            });
                        } else {
                            ifWifiCorrect = false;
                            // The failure dialog goes through handler because this code runs on a
                            // pool thread.
                            Message message = Message.obtain();
                            message.what = WIFI_SET_FAILURE;
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvConnectCancel.setOnClickListener(this);
        // startThread must be true before the thread starts, or its loop exits at once.
        startThread = true;
        mThread = new MyProgressThread();
        mThread.start();
    }

    /**
     * 连接进度条动画
     */
    private void connectMacAndNet() {
        // Each pass is one tick: raise progress, start a socket attempt if flag is set, check the
        // outcome, paint the bar, then sleep 1.2 s.
        while (progress < 100) {
            if (!startThread) {
                // Marking adaptationOver on stop lets back and cancel close the screen.
                adaptationOver = true;
                break;
            }
            progress++;
            // The runnable only hops to the main thread to start a new Thread, so startSocket's
            // network work stays off the main thread; a new attempt starts every tick while flag
            // is true, even if an earlier one is still running.
            if (flag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread() {
                            @Override
                            public void run() {
                                Log.i("666666666666", preWifiName);
                                startSocket(preWifiName, wifiPwd);
                            }
                        }.start();
                    }
                });
            }
            // Branch order matters: success needs both checks at 100; a rejected or missing reply
            // at 100 gives the reset dialog; polling happens only before 100.
            if (progress >= 100 && ifWifiCorrect && isDeviceOnline) {
                progress = 100;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startThread = false;
                        adaptationOver = true;
                        ToastUtils.showToast(ConnectActivity.this, getResources().getString(R.string.connectactivity_wifi_set_success));
                        ConnectActivity.this.finish();
                    }
                });
            } else if (progress >= 100 && !ifWifiCorrect) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adaptationOver = true;
                        showResetDialog(getResources().getString(R.string.please_reset_network));
                    }
                });
            } else if (progress < 100 && ifWifiCorrect && !isDeviceOnline) {
                // Called on the progress thread once per tick until setConn answers; setConn lifts
                // progress to 90, so the run ends about ten ticks later.
                presenter.checkDeviceIsOnline(deviceID);
            } else if (progress >= 100 && !isDeviceOnline) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adaptationOver = true;
                        showResetDialog(getResources().getString(R.string.connectactivity_suggest_to_refresh));
                    }
                });
            }
            // progress is read when the UI runnable runs, so the bar may show a later value than
            // this tick's.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customeProgressbar.setProgress(progress);
                }
            });
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                // Interruption ends only the sleep; the loop carries on with the next tick.
                adaptationOver = true;
                e.printStackTrace();
            }
        }
    }

    private void showResetDialog(String msg) {
        // Does nothing once the activity is finishing; otherwise clearing startThread stops
        // MyProgressThread after its current pass, and the non-cancelable dialog's confirm button
        // is the only way out, finishing the screen.
        if (!isFinishing()) {
            startThread = false;
            if (dialog == null) {
                dialog = IosAlertDialog.getInstance(ConnectActivity.this);
            }
            dialog.setTitle(getResources().getString(R.string.lock_line_fault)).setMsg(msg)
                    .setCancelable(false).setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.this.finish();
                }
            }).show();
        }

    }

    private SpannableString getClickableSpan() {
        // Tapping the span stops new attempts and the progress loop and closes the screen right
        // away, without waiting for adaptationOver as back does.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                startThread = false;
                ToastUtils.showToast(ConnectActivity.this, getResources().getString(R.string.connectactivity_cancel_connect));
                ConnectActivity.this.finish();
            }
        };
        SpannableString spanableInfo = new SpannableString(getResources().getString(R.string.connectactivity_try_connect));
        //判断中文
        if (LanguageUtils.isZh(this)) {
            // The span runs from start to the end of the connectactivity_try_connect string; start
            // is 10 for Chinese and other locales and 32 for English, so each translation must be
            // at least that long.
            start = 10;
        } else if (LanguageUtils.isEn(this)) {
            start = 32;
        } else {
            start = 10;
        }
        end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(int stringId) {
    }

    @Override
    public void onClick(View v) {
        // The header cancel icon closes the screen only after adaptationOver is set; before that
        // it shows the adaptation toast.
        switch (v.getId()) {
            case R.id.tv_connect_cancel:
                if (!adaptationOver) {
                    ToastUtils.showToast(this, getResources().getString(R.string.adaptation));
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IosAlertDialog.removeDialog(dialog);
        // Clearing flag stops new attempts, and clearing startThread below ends the progress loop
        // after its current pass.
        flag = false;
        progress = 0;
        if (clientSocket != null) {
            // Closed off the main thread because close may block for up to the 30 s linger set in
            // startSocket.
            new Thread() {
                @Override
                public void run() {
                    try {
                        clientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        startThread = false;
    }

    @Override
    public void setConn() {
        // Raises progress to 90 but never lowers it, so 37 becomes 90 while 95 stays 95; with
        // ifWifiCorrect set, the success branch fires when it reaches 100.
        isDeviceOnline = true;
        if (progress < 90) {
            progress = 90;
        }
    }

    @Override
    public void noConn() {
        // Leaves progress alone, so polling continues on the next tick before 100.
        isDeviceOnline = false;
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the header cancel icon.
        if (!adaptationOver) {
            ToastUtils.showToast(this, getResources().getString(R.string.adaptation));
        } else {
            finish();
        }
    }

    /**
     * 进度条线程
     */
    class MyProgressThread extends Thread {


        @Override
        public void run() {
            // connectMacAndNet returns once progress reaches 100 or startThread clears; at 100 it
            // returns at once, so this loop keeps running until a dialog, the success branch,
            // cancel or onDestroy clears startThread.
            while (startThread) {
                connectMacAndNet();
            }
        }
    }
}

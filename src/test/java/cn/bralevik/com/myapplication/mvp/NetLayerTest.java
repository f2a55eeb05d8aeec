/*
 * Exercises presenters and request listeners against the cloud with no activity in between: a View
 * proxy takes the place of each MVP view interface and records which callback arrived and with
 * what arguments. Each test builds a presenter on such a proxy, starts a request and blocks in
 * View.await until the named callback appears, then checks its arguments. One test instead
 * connects through MqttUtils, switches through ControlConn and decodes the status message
 * published back. Another points the cloud.url property at a socket that never replies, to reach
 * the timeout path.
 */
package cn.bralevik.com.myapplication.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.conn.ControlConn;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.AddDeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.DeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.AddTimingonRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet.TimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.AddDevicePresenter;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.DevicePresenter;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.AddTimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.TimingPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.AddDeviceMvpView;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.DeviceMvpView;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.AddTimingMvpView;
import cn.bralevik.com.myapplication.mvp.mvpview.timingv.TimingMvpView;
import standin.StandIn;
import utils.formatUtils.MqttUtils;

/** The net layer as the screens drive it: presenter, request listener, the stand-in cloud and back. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** A view that records what its presenter hands it. */
    static final class View implements InvocationHandler {
        /**
         * Keyed by method name and holding the latest arguments, so a second call to the same
         * method before await replaces the first; ConcurrentHashMap allows callbacks on any thread
         * to put while the test thread polls and removes.
         */
        final Map<String, Object[]> calls = new ConcurrentHashMap<>();

        <T> T as(Class<T> type) {
            // Any interface works, since every call on the proxy is routed to invoke.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            // equals, hashCode and toString are answered by this handler itself, so they are never
            // recorded as view calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // A method with no parameters arrives with args null; storing an empty array keeps
            // await results indexable.
            calls.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }

        Object[] await(String name) {
            StandIn.await(() -> calls.containsKey(name));
            // Removing the entry makes a later await on the same name wait for a fresh call, which
            // is how getTimings can be awaited twice in one test.
            return calls.remove(name);
        }
    }

    @Before
    public void logIn() throws Exception {
        StandIn.login();
    }

    @Test
    public void aHousesDevicesAreListed() {
        View view = new View();
        // getDevice for house H1 ends in setDeviceSuccess, with the device list as its first
        // argument.
        new DevicePresenter(view.as(DeviceMvpView.class), new DeviceOnRequestListener()).getDevice("H1");
        @SuppressWarnings("unchecked")
        List<DeviceSetDao.DataBean> devices = (List<DeviceSetDao.DataBean>) view.await("setDeviceSuccess")[0];
        assertEquals(2, devices.size());
        assertEquals("Breaker box", devices.get(0).getName());
    }

    @Test
    public void aTimingIsAddedListedAndDeleted() {
        View addView = new View();
        new AddTimingPresenter(addView.as(AddTimingMvpView.class), new AddTimingonRequestListener())
                .toAddTiming("D1", "2", true, "1$3$5", 0, 7, 30);
        addView.await("onAddTimingSuccess");

        View view = new View();
        TimingPresenter timings = new TimingPresenter(view.as(TimingMvpView.class), new TimingOnRequestListener());
        timings.getTimings("D1", "2");
        TimingDao.DataBean added = timingAt(view, 7, 30);
        // The repeat sent as 1$3$5 is stored with a leading $, as $1$3$5.
        assertEquals("$1$3$5", added.getRepeat());

        // The delete uses the schedule ID the listing returned.
        timings.deleteTiming(added.getScheduleID());
        view.await("onDeletetimingSuccess");
        timings.getTimings("D1", "2");
        // The second listing no longer holds a 7:30 timing, so timingAt returns null.
        assertEquals(null, timingAt(view, 7, 30));
    }

    @SuppressWarnings("unchecked")
    private static TimingDao.DataBean timingAt(View view, int hour, int minute) {
        for (TimingDao.DataBean timing : (List<TimingDao.DataBean>) view.await("onGetTimingSuccess")[0]) {
            if (timing.getHour() == hour && timing.getMinute() == minute) {
                return timing;
            }
        }
        return null;
    }

    @Test
    public void aKnownSnIsVerifiedAndAnUnknownOneRefused() {
        View view = new View();
        AddDevicePresenter presenter = new AddDevicePresenter(view.as(AddDeviceMvpView.class), new AddDeviceOnRequestListener());
        presenter.setVerify("BRK2024000003");
        // The known SN verifies, with the code as setVerifySuccess's first argument.
        assertEquals("C1003", view.await("setVerifySuccess")[0]);
        presenter.setVerify("NO-SUCH-SN");
        // An unknown SN ends in showPromptDialog with one argument.
        assertTrue(view.await("showPromptDialog").length == 1);
    }

    @Test
    public void aSwitchedDeviceReportsItsLinesOverMqtt() throws Exception {
        // Written by the handler on the main looper and read by the test thread, hence a
        // copy-on-write list.
        List<String> payloads = new CopyOnWriteArrayList<>();
        Handler mqttHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what=1 messages are collected, each holding an MqttMessageData whose text
                // is kept.
                if (msg.what == 1) {
                    payloads.add(((MqttMessageData) msg.obj).getMqttMessage());
                }
            }
        };
        MqttUtils mqtt = new MqttUtils();
        MqttClient client = mqtt.getMqttClient("U101", "a1BrkOnePh", "BRK0001", "secret");
        mqtt.startMqtt(client, mqtt.getMqttConnectOptions("U101", "a1BrkOnePh", "BRK0001", "secret"), mqttHandler);
        // The client must be connected before subscribing, and subscribed before the switch, or
        // the status message could be missed.
        StandIn.await(client::isConnected);
        client.subscribe("a1BrkOnePh/BRK0001/status", 1);

        // ControlConn.switchAllChange takes an Activity, so a bare AppCompatActivity is built for
        // it.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<ControlDao.DataBean.LinesBean> lines = new ArrayList<>();
        // One empty LinesBean is passed with switch value "0"; the status published back lists
        // three lines, each at Status 0.
        lines.add(new ControlDao.DataBean.LinesBean());
        ControlConn.switchAllChange(activity, lines, "C1001", "U101", new Gson(), new Handler(Looper.getMainLooper()), "0");
        StandIn.await(() -> !payloads.isEmpty());
        client.disconnect();

        MqttSwitchDao status = new Gson().fromJson(payloads.get(0), MqttSwitchDao.class);
        assertEquals(3, status.getLines().size());
        for (MqttSwitchDao.LinesBean line : status.getLines()) {
            assertEquals(0, line.getStatus());
        }
    }

    @Test
    public void aServerThatNeverAnswersEndsInATimeout() throws Exception {
        // Port 0 takes a free port; the socket accepts connections at the system level but never
        // answers, so the request ends in a read timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("cloud.url", "http://127.0.0.1:" + silent.getLocalPort());
            View view = new View();
            new DevicePresenter(view.as(DeviceMvpView.class), new DeviceOnRequestListener()).getDevice("H1");
            // The wait is extended to 20 seconds to outlast the client's timeout.
            StandIn.await(() -> view.calls.containsKey("showPromptDialog"), 20_000);
            // showPromptDialog's second argument is the exception, and setRefreshFinished is still
            // called after the failure.
            assertTrue(view.calls.get("showPromptDialog")[1] instanceof SocketTimeoutException);
            assertTrue(view.calls.containsKey("setRefreshFinished"));
        } finally {
            // cloud.url was repointed, so StandIn.up runs in finally whether or not the checks
            // pass.
            StandIn.up();
        }
    }
}

/*
 * Treats accelerometer events as shakes. When the X or Y reading exceeds 16, it vibrates for 200
 * ms and sends a message with what = 6 to the Handler it was given. The Vibrator is fetched once,
 * in the constructor, from the passed activity. Events from other sensor types are ignored.
 */
package cn.bralevik.com.myapplication.interf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

public class MySensorEventListener implements SensorEventListener {
    private Handler mHandler;
    private Vibrator vibrator;

    public MySensorEventListener(Handler mHandler, Activity context) {
        this.mHandler = mHandler;
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Only magnitude counts, so values[0] = -17.2 gives 17.2 > 16 and fires, while Z is
            // never checked. Each event above the limit sends another message.
            if ((Math.abs(values[0]) > 16 || Math.abs(values[1])> 16 )) {
                // 摇一摇执行的逻辑。
                vibrator.vibrate(200);
                Message message = Message.obtain();
                message.what = 6;
                mHandler.sendMessage(message);
            }
            }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

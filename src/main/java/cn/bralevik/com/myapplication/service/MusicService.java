/*
 * Plays audio for clients that bind to this service, using two separate MediaPlayer instances. One
 * player is prepared synchronously in onCreate from a fixed local path and serves the duration,
 * position and seek calls. The other is created lazily by playNetWorkMusic from a caller-given
 * source, prepared asynchronously, and then toggled between play and pause on later calls. Clients
 * reach both players through the MyBinder returned by onBind. stopNetWorkMusic and onDestroy
 * release the network player and null it so the next play call rebuilds it, and onDestroy also
 * releases the local player.
 */
package cn.bralevik.com.myapplication.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Button;

import java.io.IOException;

public class MusicService extends Service {
    /**
     * Relative path of the local file, loaded once when the service is created.
     */
    private String path = "mnt/sdcard/123.mp3";
    private MediaPlayer player;
    /**
     * Null means no stream exists. It is set on the first playNetWorkMusic call and cleared by
     * stopNetWorkMusic, by a failed setDataSource or by onDestroy.
     */
    private MediaPlayer playerNetWork;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder works on the same two players held by the
        // service.
        return new MyBinder();
    }

    public class MyBinder extends Binder {

        public boolean isPlaying() {

            // Reflects only the network player, and gives false before it has been created.
            return playerNetWork != null && playerNetWork.isPlaying();
        }

        /**
         * Duration, position and seeking all use the local player from onCreate, not the network
         * one.
         */
        public int getDuration() {
            return player.getDuration();
        }

        public int getCurrenPostion() {
            return player.getCurrentPosition();
        }

        public void seekTo(int mesc) {//调节进度
            player.seekTo(mesc);
        }

        /**
         * The first call creates and streams a player. Later calls pause it if it is playing and
         * otherwise resume it, keeping the button label in step.
         */
        public void playNetWorkMusic(String path, final Button bt_play) {//播放音乐
            if (playerNetWork == null) {
                playerNetWork = new MediaPlayer();
                try {
                    playerNetWork.setDataSource(path);
                    // prepareAsync returns at once, and playback only begins when the listener's
                    // onPrepared runs.
                    playerNetWork.prepareAsync();//异步缓冲音乐，
                    playerNetWork.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            bt_play.setText("暂停");
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed data source the half-built player is released and nulled, so the
                    // next call starts over from creation.
                    playerNetWork.release();
                    playerNetWork = null;
                }
            } else if (playerNetWork.isPlaying()) {
                playerNetWork.pause();
                bt_play.setText("播放");
            } else {
                playerNetWork.start();
                bt_play.setText("暂停");
            }
        }

        /**
         * Calls stop only while the player is playing, but always releases it. Nulling the field
         * makes the next play call build a fresh player.
         */
        public void  stopNetWorkMusic(){
            if (playerNetWork != null) {
                if (playerNetWork.isPlaying()) {
                    playerNetWork.stop();
                }
                playerNetWork.release();
                playerNetWork = null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the file is ready. On IOException the trace is only printed and
            // the player stays unprepared.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("服务", "准备播放音乐");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerNetWork != null) {
            if (playerNetWork.isPlaying()) {
                playerNetWork.stop();
            }
            playerNetWork.release();
            playerNetWork = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

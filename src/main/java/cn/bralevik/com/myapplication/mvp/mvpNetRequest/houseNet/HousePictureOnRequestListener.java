/*
 * Fetches the list of house pictures and sets a house's image and thumbnail. getHousePicture signs
 * with HeaderUtils.getAuthorization as the other house requests do. setHousePicture builds its
 * signature itself: it hashes a query-style string with MD5, puts the hash into an ExitLoginDao
 * and passes that object's JSON to HeaderUtils.addHeaderSign. Both run the OkHttpUtils call on the
 * cached executor and post every result to the given Handler.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.ChangeHomePictureDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HousePictureDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HousePictureInterface;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class HousePictureOnRequestListener implements HousePictureInterface {


    /**
     * Executor shared by both methods.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();

    @Override
    public void getHousePicture(final Handler handler, final onHousePictureFinishedListener listener) {

        // No fields are sent, so only the preferences are signed.
        String mAuthorization = HeaderUtils.getAuthorization(sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.homecloud.example/api/v2/images/house")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getPictureFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                // Parsed with the shared Gson; the typed parse follows only if the
                                // check passes.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getPictureFailed();
                                        }
                                    });


                                } else {
                                    // Any data other than the text "false" passes, including an
                                    // empty list.
                                    if (dao.getCode() == 1 && !"false".equals(dao.getData().toString())) {

                                        // Second parse of the same body into the picture DAO.
                                        final HousePictureDao pictureDao = gson.fromJson(response, HousePictureDao.class);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The list is passed on as a raw ArrayList, so its
                                                // element type is not checked here.
                                                listener.getPictureSuccess((ArrayList) pictureDao.getData());

                                            }
                                        });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.getPictureFailed();
                                            }
                                        });


                                    }
                                }


                            }
                        });
            }
        });
    }

    /**
     * Updates only Image1 and Thumbnail of a house by PUT to the same house path that editHouse
     * uses. The header is signed by hand rather than through a field map.
     */
    @Override
    public void setHousePicture(final String houseID, String image, String imageUrl, final Handler handler, final onHousePictureFinishedListener listener) {

        // The timestamp is in whole seconds; the same value goes into both the hash and the header
        // object.
        long timeStamp = System.currentTimeMillis() / 1000;
        // A six-character nonce. It is kept so that the value hashed and the value sent are the
        // same.
        final String nonce = HeaderUtils.createRandom(false, 6);

        // An empty string is hashed when no token is stored.
        String token = sp.getString("Token", "");

        // The keys are hashed in alphabetical order, with Token appended last. For example:
        // HouseID=7&Image1=a.jpg&Nonce=<nonce>&Thumbnail=t.jpg&TimeStamp=<seconds>&UserID=<id>&Token=<token>.
        // Changing the order or any value changes the hash.
        String signature = Md5Utils.md5Encode("HouseID=" + houseID + "&Image1=" + image + "&Nonce=" + nonce + "&Thumbnail=" + imageUrl + "&TimeStamp=" + timeStamp + "&UserID=" + Utils.getUserID(sp) + "&Token=" + token);
        // Carries UserID, TimeStamp, Nonce and Signature; the token appears only inside the hash
        // and is never set on this object.
        final ExitLoginDao dao = new ExitLoginDao();
        dao.setUserID(Utils.getUserID(sp));

        dao.setTimeStamp(timeStamp + "");
        dao.setNonce(nonce);
        dao.setSignature(signature);

        // The header is derived from the JSON of the object above.
        String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(dao));

        // The body holds only the two image fields; the house ID travels in the URL path.
        final ChangeHomePictureDao requestDao = new ChangeHomePictureDao();
        requestDao.setImage1(image);
        requestDao.setThumbnail(imageUrl);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.homecloud.example/api/v2/houses/" + houseID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.setPictureFailed(e.getMessage(), e);

                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {


                                // A new Gson parses the reply; only code and data matter here.
                                CommonDao dao = new Gson().fromJson(response, CommonDao.class);
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.setPictureFailed();
                                        }
                                    });


                                } else {
                                    // Exactly "true" with code 1 is required; any other data is
                                    // reported as failure.
                                    if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.setPictureSuccess();
                                            }
                                        });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.setPictureFailed();
                                            }
                                        });

                                    }
                                }


                            }
                        });
            }
        });
    }

}

/*
 * Lists a house's scenes, deletes a scene, pages through a house's scene records and clears those
 * records, reporting each result to an OnSceneFinishedListener. Each method builds an
 * Authorization header from its parameters with HeaderUtils.getAuthorization, runs the HTTP call
 * on a cached thread pool and posts every listener callback through the supplied Handler. Each
 * reply is first read as CommonDao to check code, data and sometimes message. Only the two fetch
 * paths parse the reply a second time into their typed result. The two record methods also put the
 * stored user ID into the URL path.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class SceneOnRequestListener implements SceneInterface {
    /**
     * Cached pool from ThreadPoolHelp; every request runs here so the public methods return at
     * once.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Used both for building headers and by Utils.getUserID when the record URLs are formed.
     */
    SharedPreferences sp = Utils.getSp2();

    /**
     * Fetches the scene list of houseID; the header value is built from HouseID alone.
     */
    @Override
    public void getSceneList(final String houseID, final Handler handler, final OnSceneFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("HouseID",houseID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.vendor.example/api/v2/scenes/"+houseID+"/list")
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getSceneFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The first parse reads only the common fields, so the data can be
                                // checked before the typed parse.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);

                                // A null data field is reported as a failure without arguments,
                                // and nothing more is parsed.
                                if (commonDao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getSceneFailed();
                                        }
                                    });
                                    return;
                                }
                                // Unlike the delete paths, which need "true", any data except one
                                // whose string form is "false" counts as success here; e.g. code 1
                                // with a list passes, while code 1 with data false fails.
                                if (commonDao.getCode()==1 &&
                                        !"false".equals(commonDao.getData().toString())){
                                    // The same response text is parsed again into SceneDao to get
                                    // typed scene items.
                                    final SceneDao sceneDao = gson.fromJson(response, SceneDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null list becomes an empty ArrayList, so this path
                                            // never hands null to the listener; the cast relies on
                                            // Gson having built an ArrayList for the list field.
                                            ArrayList<SceneDao.DataBean> sdList=sceneDao.getData()==null?new ArrayList<SceneDao.DataBean>():(ArrayList<SceneDao.DataBean>) sceneDao.getData();
                                            listener.getSceneSuccess(sdList);
                                        }
                                    });
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getSceneFailed();
                                        }
                                    });
                                }

                            }
                        });

            }
        });
    }

    /**
     * Deletes sceneID. The DELETE carries an empty body of AppContant.mediaType, and the header
     * value is built from SceneID alone.
     */
    @Override
    public void deleteScene(final String sceneID, final Handler handler, final OnSceneFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("SceneID",sceneID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
       fixedThreadPool.execute(new Runnable() {
           @Override
           public void run() {
               OkHttpUtils
                       .delete()
                       .addHeader("Authorization",mAuthorization)
                       .url("http://api.vendor.example/api/v2/scenes/"+sceneID)
                       .requestBody(RequestBody.create(AppContant.mediaType,""))
                       .build()
                       .execute(new MyStringCallback() {
                           // Network or HTTP failure goes to the two-argument delete failure
                           // callback on the Handler's thread.
                           @Override
                           public void onError(Call call, final Exception e, int id) {
                               e.printStackTrace();
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       listener.deleteSceneFailed(e.getMessage(), e);
                                   }
                               });
                           }

                           @Override
                           public void onResponse(String response, int id) {
                               CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                               // Data was checked for null just above, so the toString() call
                               // below cannot throw.
                               if (commonDao.getData()==null){
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.deleteSceneFailed();
                                       }
                                   });
                                   return;
                               }
                               // Success needs code 1 and data printing exactly "true"; any other
                               // combination reports a failure.
                               if (commonDao.getCode()==1 && "true".equals(commonDao.getData().toString())){
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.deleteSceneSuccess();
                                      }
                                  });
                               }else {
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.deleteSceneFailed();
                                       }
                                   });
                               }
                           }
                       })
               ;
           }
       });
    }

    /**
     * Loads one page of scene records for houseID. HouseID and Page feed the header, and the URL
     * path is user ID, house ID and then page number.
     */
    @Override
    public void getSceneRecord(final String houseID, final int pageNumber, final Handler handler, final OnSceneFinishedListener listener) {
        // A raw Map, but every value placed in it is still a String, since the page number is
        // converted with +"".
        Map map = new HashMap();
        map.put("HouseID",houseID);
        map.put("Page",pageNumber+"");
        final String sAuthorization = HeaderUtils.getAuthorization(map, sp);
      fixedThreadPool.execute(new Runnable() {
          @Override
          public void run() {
              OkHttpUtils
                      .get()
                      .url("http://api.vendor.example/api/v2/scenes/"+Utils.getUserID(sp)+"/"+houseID+"/"+pageNumber)
                      .addHeader("Authorization",sAuthorization)
                      .build()
                      .execute(new MyStringCallback() {
                          // A failure here calls the two-argument record failure callback with the
                          // exception's message.
                          @Override
                          public void onError(Call call, final Exception e, int id) {
                              handler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      listener.getSceneRecordFailed(e.getMessage(), e);
                                  }
                              });
                          }

                          @Override
                          public void onResponse(String response, int id) {
                              CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                              // Data that is null, or whose string form is empty, counts as a
                              // failure; e.g. data "" stops here.
                              if (commonDao.getData()==null ||TextUtils.isEmpty(commonDao.getData()+"")){
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.getSceneRecordFailed();
                                      }
                                  });
                                  return;
                              }
                              // Same non-"false" success rule as getSceneList; the typed parse
                              // follows only when it passes.
                              if (commonDao.getCode()==1 &&
                                      !"false".equals(commonDao.getData().toString())){
                                  final SceneRecordDao recordDao = gson.fromJson(response, SceneRecordDao.class);
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          // A message of exactly "No Data" marks the last page and
                                          // calls loadSceneRecordComplete; any other message calls
                                          // loadSceneRecordNoComplete. In both cases that call
                                          // comes before the list is delivered.
                                          if ("No Data".equals(recordDao.getMessage())){
                                              listener.loadSceneRecordComplete();
                                          }else {
                                              listener.loadSceneRecordNoComplete();
                                          }
                                          // A null item list is replaced by an empty one, so the
                                          // listener still gets a list on the last page.
                                          ArrayList<SceneRecordDao.DataBean> data=recordDao.getData()==null?new ArrayList<SceneRecordDao.DataBean>():(ArrayList<SceneRecordDao.DataBean>) recordDao.getData();
                                          listener.getSceneRecordSuccess(data);
                                      }
                                  });
                              }else {
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.getSceneRecordFailed();
                                      }
                                  });
                              }
                          }
                      })
              ;
          }
      });
    }

    /**
     * Clears the record journal of houseID for the stored user; this DELETE sets no request body.
     */
    @Override
    public void deleteSceneRecord(final String houseID, final Handler handler, final OnSceneFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("HouseID",houseID);
        final String s= HeaderUtils.getAuthorization(map, sp);
      fixedThreadPool.execute(new Runnable() {
          @Override
          public void run() {
              OkHttpUtils
                      .delete()
                      .url("http://api.vendor.example/api/v2/scenes/"+Utils.getUserID(sp)+"/"+houseID+"/journal")
                      .addHeader("Authorization",s)
                      .build()
                      .execute(new MyStringCallback() {
                          @Override
                          public void onError(Call call, final Exception e, int id) {
                              e.printStackTrace();
                              handler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      listener.deleteSceneRecordFailed(e.getMessage(), e);
                                  }
                              });
                          }

                          @Override
                          public void onResponse(String response, int id) {
                              // Unlike the other handlers, this one also requires a message, so a
                              // missing message fails even when data is present.
                              CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                              if (commonDao.getData()==null || commonDao.getMessage()==null){
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.deleteSceneRecordFailed();
                                      }
                                  });
                                  return;
                              }
                              // Success needs code 1, data printing "true" and message exactly
                              // "success"; e.g. code 1, data true and message "ok" still fails.
                              if (commonDao.getCode()==1 && "true".equals(commonDao.getData()+"") && "success".equals(commonDao.getMessage()+"")){
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.deleteSceneRecordSuccess();
                                      }
                                  });

                              }else {
                                  handler.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          listener.deleteSceneRecordFailed();
                                      }
                                  });
                              }
                          }
                      });
          }
      });

    }
}

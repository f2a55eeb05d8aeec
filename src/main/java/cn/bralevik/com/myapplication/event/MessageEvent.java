/*
 * Wraps one SceneInitDao.DataBean so it can be passed around as a single object; the setter
 * replaces the held bean, and the bean may be null.
 */
package cn.bralevik.com.myapplication.event;

import cn.bralevik.com.myapplication.dao.SceneInitDao;

public class MessageEvent {
    private SceneInitDao.DataBean sceneInitBean;

    public MessageEvent(SceneInitDao.DataBean sceneInitBean) {
        this.sceneInitBean = sceneInitBean;
    }

    public SceneInitDao.DataBean getMessage() {
        return sceneInitBean;
    }

    public void setMessage(SceneInitDao.DataBean sceneInitBean) {
        this.sceneInitBean = sceneInitBean;
    }
}

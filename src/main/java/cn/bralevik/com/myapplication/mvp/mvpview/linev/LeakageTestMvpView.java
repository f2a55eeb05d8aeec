package cn.bralevik.com.myapplication.mvp.mvpview.linev;

import cn.bralevik.com.myapplication.dao.LeakageSetDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

/**
 * View callbacks for the leakage test settings screen, called back by its presenter.
 */
public interface LeakageTestMvpView extends BaseMvpView{

    /**
     * 更新漏电保护测试频率成功
     * @param hour 小时
     * @param minute 分钟
     * @param date 星期
     */
    void onUpdateLeakageSetSuccess(String hour, String minute, int date);

    /**
     * 更新漏电保护测试频率失败
     */
    void onUpdateLeakageSetFailed();

    /**
     * Receives the current leakage test settings so the screen can show them.
     */
    void SetLeakageTest(LeakageSetDao leakageSetDao);

    void showLeakageTestFailedDialog();

    void finishAct();
}

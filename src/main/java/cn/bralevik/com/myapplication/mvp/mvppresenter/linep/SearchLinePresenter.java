/*
 * Searches the lines in a house by name and relays the matching list to a SearchLineMvpView.
 * searchLine passes the name, the house id, a main-looper Handler and this presenter to the
 * request listener. The success callback returns the list together with a lineName. All three
 * failure overloads hide loading, and two of them also open a prompt dialog. onDestory clears the
 * view, so late callbacks are ignored.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.linep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.SearchLineInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.SearchLineOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.SearchLineMvpView;

import java.util.List;

public class SearchLinePresenter implements BasePresenter, SearchLineInterface.onSearchLineFinishedListener {

    private SearchLineMvpView mvpView;
    private Handler handler;
    private SearchLineOnRequestListener listener;

    public SearchLinePresenter(SearchLineMvpView mvpView, SearchLineOnRequestListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void searchLine(String lineName,String houseID) {
        // No loading indicator is shown before the request, though every callback calls
        // hideLoading.
        listener.getSearchLineList(lineName,houseID,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onGetSearchLineListSuccess(List<SearchLineInfoDao.SearchLineInfoDaoData> list, String lineName) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onGetSearchLineListSuccess(list,lineName);
        }
    }

    @Override
    public void onGetSearchLineListFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onGetSearchLineListFailed(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message);
        }
    }

    @Override
    public void onGetSearchLineListFailed() {
        if (mvpView!=null) {
            mvpView.hideLoading();
        }
    }
}

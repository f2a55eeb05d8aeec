/*
 * Single callback handing the view the matching search results together with the key string that
 * produced them.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.linev;

import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.List;

public interface SearchLineMvpView extends BaseMvpView {

    void onGetSearchLineListSuccess(List<SearchLineInfoDao.SearchLineInfoDaoData> searchLineData, String key);

}

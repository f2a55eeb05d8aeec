package cn.bralevik.com.myapplication.mvp.mvpbase;

/**
 * 逻辑处理基类
 *
 */
public interface BasePresenter<T> {

	/** 页面销毁时调用 */
	void onDestory();
}

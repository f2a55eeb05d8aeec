package cn.bralevik.com.myapplication.mvp.mvpbase;

/**
 * Activity和Fragment页面元素基类.
 * 其它所有Activity和Fragment页面元素可继承该接口
 *
 * 基本包含为页面元素所需操作的处理
 */
public interface BaseMvpView {

	/** 显示加载提示 */
	void showLoading();

	/** 隐藏加载提示 */
	void hideLoading();

	/** 显示Hint变量字符串的Toast提示 */
	void showToastMessage(String toast);

	/** 显示Hint固定值的Toast提示 */
	void showMessage(int message);

	/** 显示网络请求错误提示弹框 */
	public void showPromptDialog(String message, Exception e);

	/** 显示网络请求错误提示弹框 */
	public void showPromptDialog(String message);
}

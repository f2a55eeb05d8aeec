/*
 * View contract extending BaseMvpView with three parameterless callbacks: finishAct, isRegistered
 * and noRegistered.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface RegisterMvpView extends BaseMvpView {
  void finishAct();
  void isRegistered();
  void noRegistered();
}

/*
 * Only a listener for adding an SMS notice: success carries no data, and failure carries a message
 * and an optional exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

public interface AddSmsNoticeNetInterface {

    interface onAddSmsNoticeNetFinishedListener {
        void addSmsNoticeSuccess();
        void addSmsNoticeFailed(String msg);
        void addSmsNoticeFailed(String msg, Exception e);
    }

}

/*
 * Declares push-prompt setting calls: setSwitchPrompt sends an int switch value for a user id, and
 * getPromptStatus reads the status for an account.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri;

public interface PromptSetInterface {
    interface onPromptSetFinishedListener {
        void setSwitchPromptSuccess(int errCode);


        void onSetSwitchPromptFailed();

        void onSetSwitchPromptFailed(String message);

        void onSetSwitchPromptFailed(String Message, Exception e);

        void getPromptStatusSuccess(int errCode, String msg);

        void getPromptStatusFailed();

    }

    /**
     * Unlike FeedbackInterface and MyCenterInterface, these calls take no Handler; only the
     * listener receives results.
     */
    void setSwitchPrompt(final String userId, final int pushStatusSwitch, final onPromptSetFinishedListener listener);

    void getPromptStatus(final String account, final onPromptSetFinishedListener listener);

}

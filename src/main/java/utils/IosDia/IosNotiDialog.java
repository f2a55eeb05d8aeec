package utils.IosDia;

import android.content.Context;

/**
 * 通知提示框: an IosAlertDialog that each caller builds and keeps itself (no shared instance).
 */
public class IosNotiDialog extends IosAlertDialog {

    /**
     * This dialog is never stored by getInstance, so removeDialog on it only dismisses it.
     */
    public IosNotiDialog(Context context) {
        super(context);
    }

    @Override
    public IosNotiDialog builder() {
        super.builder();
        return this;
    }
}

// Stand-in for the zbar QR scanner library (cn.bertsir.zbar), which needs a camera and native
// libraries not available here: only the members this app calls; written from its callers.
package cn.bertsir.zbar;

import android.app.Activity;

/** Starts a scan. There is no camera here: startScan keeps the callback and nothing calls it. */
public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config;
    private OnScanResultCallback callback;

    public interface OnScanResultCallback {
        void onScanSuccess(Qr.ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Unlike the library, no scan screen is opened and the activity is ignored.
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
    }
}

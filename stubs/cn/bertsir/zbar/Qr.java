// Stand-in for the zbar QR scanner library (cn.bertsir.zbar), which needs a camera and native
// libraries not available here: only the members this app calls; written from its callers.
package cn.bertsir.zbar;

public class Qr {
    /** What a scan read. */
    public static class ScanResult {
        private final String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "ScanResult{content='" + content + "'}";
        }
    }
}

package cn.bralevik.com.myapplication.dao;

/**
 * Response of GET common/captcha: the image and the key to send back with the answer.
 */
public class CaptchaDao {

    private int Code;
    private String Message;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String Image;
        private String Key;

        public String getImage() {
            return Image;
        }

        /**
         * Key pairs the answer with this image, so it goes back unchanged with the user's answer.
         */
        public String getKey() {
            return Key;
        }
    }
}

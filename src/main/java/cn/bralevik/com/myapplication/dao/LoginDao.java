/*
 * Holds the login result: a numeric Code and a Message beside a DataBean with the user's ID and
 * token. Data is null when its key is absent, so the ID and token can only be read after checking
 * it.
 */
package cn.bralevik.com.myapplication.dao;

/**
 * Response of the login.
 */
public class LoginDao {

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

        private String UserID;
        private String Token;

        public String getUserID() {
            return UserID;
        }

        public String getToken() {
            return Token;
        }
    }
}

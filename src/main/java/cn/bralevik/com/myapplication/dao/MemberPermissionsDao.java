/*
 * Holds a house's members, each with their IDs, names and a flag for scene access. Only that flag
 * has a setter, so a screen can toggle it locally while every other field keeps the value from the
 * response.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET houses/{HouseID}/users: the members and whether they may use scenes.
 */
public class MemberPermissionsDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String UserID;
        private String UserName;
        private String NickName;
        private boolean Scene;

        public String getUserID() {
            return UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getNickName() {
            return NickName;
        }

        public boolean isScene() {
            return Scene;
        }

        /**
         * Changes only this object; sending the new value to the server is left to the caller.
         */
        public void setScene(boolean Scene) {
            this.Scene = Scene;
        }
    }
}

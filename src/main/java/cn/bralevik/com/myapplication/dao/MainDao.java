/*
 * Holds the current user's nickname, user name and profile, plus a ServiceBean describing the
 * value-added service. Only ServiceBean is Serializable, so it can be stored or passed apart from
 * the user data that holds it.
 */
package cn.bralevik.com.myapplication.dao;

import java.io.Serializable;

/**
 * Response of GET users/: the user and the value-added service.
 */
public class MainDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String NickName;
        private String UserName;
        private String Profile;
        private ServiceBean Service;

        public String getNickName() {
            return NickName;
        }

        public String getUserName() {
            return UserName;
        }

        public String getProfile() {
            return Profile;
        }

        public ServiceBean getService() {
            return Service;
        }

        public static class ServiceBean implements Serializable {

            private boolean Enabled;
            /**
             * Days and SurplusDays are separate values from the response. This class does not
             * derive one from the other or check that SurplusDays stays at or below Days.
             */
            private int Days;
            private int SurplusDays;

            public boolean isEnabled() {
                return Enabled;
            }

            public int getDays() {
                return Days;
            }

            public int getSurplusDays() {
                return SurplusDays;
            }
        }
    }
}

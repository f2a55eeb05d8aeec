/*
 * Holds a house's scenes, each with its ID, name, icon, a flag for whether the current user
 * created it, the creator's name, a type, a count and a control password. Every field comes from
 * the response, and nothing here changes them.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * Response of GET scenes/{houseID}/list.
 */
public class SceneDao {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private String SceneID;
        private String Name;
        private String Icon;
        private boolean Creator;
        private String CreatorName;
        private int Type;
        private int Count;
        /**
         * Held as a plain String and returned as is; an absent value reads as null.
         */
        private String ControlPwd;

        public String getSceneID() {
            return SceneID;
        }

        public String getName() {
            return Name;
        }

        public String getIcon() {
            return Icon;
        }

        public boolean isCreator() {
            return Creator;
        }

        public String getCreatorName() {
            return CreatorName;
        }

        public int getType() {
            return Type;
        }

        public int getCount() {
            return Count;
        }

        public String getControlPwd() {
            return ControlPwd;
        }
    }
}

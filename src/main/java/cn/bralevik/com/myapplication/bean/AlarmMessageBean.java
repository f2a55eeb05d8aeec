/*
 * Read-only holder for an alarm reply: a numeric Code, a Message and one nested AlarmData entry
 * with a new-message flag, type, content, time, URL and house name. There are no setters, so
 * values can only arrive through reflective deserialisation such as Gson, whose default naming
 * uses these capitalised field names as the JSON keys.
 */
package cn.bralevik.com.myapplication.bean;

public class AlarmMessageBean {

    private int Code;
    private String Message;
    private AlarmData Data;

    public int getCode() {
        return Code;
    }



    public String getMessage() {
        return Message;
    }



    public AlarmData getData() {
        return Data;
    }



    public static class AlarmData {

        private boolean IsNewMessage;
        private String Type;
        private String Content;
        private String AddTime;
        private String Url;
        private String HouseName;


        public boolean isNewMessage() {
            return IsNewMessage;
        }

        public String getHouseName() {
            return HouseName;
        }

        public String getType() {
            return Type;
        }

        public String getContent() {
            return Content;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getUrl() {
            return Url;
        }



    }
}

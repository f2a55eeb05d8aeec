package cn.bralevik.com.myapplication.dao;

/**
 * Response of an image upload; the key is the upload's part name.
 */
public class ImageDao {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * The field name must equal the upload's part name, since it is the JSON key.
         */
        private String fieldNameHere;

        public String getFieldNameHere() {
            return fieldNameHere;
        }
    }
}

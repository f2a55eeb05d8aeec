/*
 * Holds a controller ID and a line number through setters only, shaped like the sample message
 * below.
 */
package cn.bralevik.com.myapplication.object;

//{"MsgType":6,"ControllerID":"..."," LineNo":"01"}

public class AreLineDao {
    private String ControllerID;
    private String LineNo;

    public void setControllerID(String controllerID) {
        ControllerID = controllerID;
    }

    public void setLineNo(String lineNo) {
        LineNo = lineNo;
    }
}

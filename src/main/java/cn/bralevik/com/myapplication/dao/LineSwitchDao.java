/*
 * Pairs a controller id string with a list of LinesBean entries, each holding an integer line
 * number and an integer status. All accessors are plain, with no checks. setLines keeps the
 * caller's list reference, so later changes to that list show through getLines. Lines is null
 * until it is set.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

public class LineSwitchDao {

    private String ControllerID;
    private List<LinesBean> Lines;

    public String getControllerID() {
        return ControllerID;
    }

    public void setControllerID(String ControllerID) {
        this.ControllerID = ControllerID;
    }

    public List<LinesBean> getLines() {
        return Lines;
    }

    public void setLines(List<LinesBean> Lines) {
        this.Lines = Lines;
    }

    public static class LinesBean {

        private int Status;
        private int LineNo;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getLineNo() {
            return LineNo;
        }

        public void setLineNo(int LineNo) {
            this.LineNo = LineNo;
        }
    }
}

/*
 * Request bean for a simple update of one or more schedules: their IDs, new hour and minute, a
 * repeat list, a reason and an enabled state.
 */
package cn.bralevik.com.myapplication.object;

import java.util.List;

public class ScheduleSimpleUpdateRequestDao {

    /**
     * Lists are stored and returned by reference; the setters do not copy them.
     */
    private List<String> ScheduleIDs;
    /**
     * Boxed Integers, so hour and minute can be left null, and unboxing them unchecked throws
     * NullPointerException.
     */
    private Integer Hour;
    private Integer Minute;
    private List<Integer> Repeat;  //Repeat: 0：只运行一次，小于0:按数组的几月几日执行，大于0:按数组的星期执行
    private String UpdateReason;    //定时器修改原因 shortTime短时间修改  longTime长时间修改
    /**
     * Boxed, which makes the null its comment asks for possible; unboxing it without a check
     * throws NullPointerException.
     */
    private Boolean Enabled;     //定时器启用状态    不用时传null

    public List<String> getScheduleIDs() {
        return ScheduleIDs;
    }

    public void setScheduleIDs(List<String> scheduleIDs) {
        ScheduleIDs = scheduleIDs;
    }

    public Integer getHour() {
        return Hour;
    }

    public void setHour(Integer hour) {
        Hour = hour;
    }

    public Integer getMinute() {
        return Minute;
    }

    public void setMinute(Integer minute) {
        Minute = minute;
    }

    public Boolean getEnabled() {
        return Enabled;
    }

    public void setEnabled(Boolean enabled) {
        Enabled = enabled;
    }

    public List<Integer> getRepeat() {
        return Repeat;
    }

    public void setRepeat(List<Integer> repeat) {
        Repeat = repeat;
    }

    public String getUpdateReason() {
        return UpdateReason;
    }

    public void setUpdateReason(String updateReason) {
        UpdateReason = updateReason;
    }
}

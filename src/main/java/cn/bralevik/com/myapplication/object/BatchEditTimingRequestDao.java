package cn.bralevik.com.myapplication.object;

import java.util.List;

public class BatchEditTimingRequestDao {
    /**
     * Request bean for editing timings in bulk across houses: it names the schedule and device
     * group, a start and end time window, the repeat type, the new time, enabled and repeat
     * values, plus preview and cap options. The boxed fields Enabled, Hour, Minute, EnabledUpdate
     * and Repeat can be left null, while the primitive fields always carry a value, defaulting to
     * false or 0.
     */
    private String ScheduleName;   //名称
    private String DeviceName;     //开关组名称
    /**
     * Plain Strings, so nothing here checks that a time matches the sample pattern.
     */
    private String StartTime;     //起始时间 2017-01-01 00:00:00
    private String EndTime;     //结束时间
    /**
     * Defaults to 0 if never set, which is none of the four listed codes.
     */
    private int RepeatType;     // 1:定时任务 2:角度任务 3:时间段运行 4:时间段停止

    /**
     * Boxed Boolean that can be null, unlike IsPreview and GroupByHouse, so callers must
     * null-check before unboxing it or EnabledUpdate.
     */
    private Boolean Enabled; //   是否使用
    private Integer Hour; //小时
    private Integer Minute;//分钟
    private Boolean EnabledUpdate; //   是否修改使用状态

    /**
     * A single Integer here, unlike the List<Integer> in ScheduleSimpleUpdateRequestDao; under the
     * sign rule in its comment, -1 picks the dated form and 1 the weekday form.
     */
    private Integer Repeat; //   0：只运行一次，小于0:按数组的几月几日执行，大于0:按数组的星期执行
    private String UpdateReason; //修改原因

    /**
     * The setter stores the caller's list by reference without copying, so later changes to that
     * list show through this bean.
     */
    private List<String> HouseIDs; //房间ID

    /**
     * Primitives default to false, false and 0 when never set, so a bean built without these
     * setters holds no preview, no grouping and a cap of 0.
     */
    private boolean IsPreview; //是否预览
    private boolean GroupByHouse;  //是否按房间分组预览
    private int MaxUpdateCount; // 修改上限

    public List<String> getHouseIDs() {
        return HouseIDs;
    }

    public void setHouseIDs(List<String> houseIDs) {
        HouseIDs = houseIDs;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getRepeatType() {
        return RepeatType;
    }

    public void setRepeatType(int repeatType) {
        RepeatType = repeatType;
    }

    public Boolean getEnabled() {
        return Enabled;
    }

    public void setEnabled(Boolean enabled) {
        Enabled = enabled;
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

    public Boolean getEnabledUpdate() {
        return EnabledUpdate;
    }

    public void setEnabledUpdate(Boolean enabledUpdate) {
        EnabledUpdate = enabledUpdate;
    }

    public Integer getRepeat() {
        return Repeat;
    }

    public void setRepeat(Integer repeat) {
        Repeat = repeat;
    }

    public String getUpdateReason() {
        return UpdateReason;
    }

    public void setUpdateReason(String updateReason) {
        UpdateReason = updateReason;
    }

    public boolean isIsPreview() {
        return IsPreview;
    }

    public void setIsPreview(boolean isPreview) {
        IsPreview = isPreview;
    }

    public boolean isGroupByHouse() {
        return GroupByHouse;
    }

    public void setGroupByHouse(boolean groupByHouse) {
        GroupByHouse = groupByHouse;
    }

    public int getMaxUpdateCount() {
        return MaxUpdateCount;
    }

    public void setMaxUpdateCount(int maxUpdateCount) {
        MaxUpdateCount = maxUpdateCount;
    }

}

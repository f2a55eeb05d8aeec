/*
 * Holds the response of a batch edit of timing tasks. Code and Message wrap a BatchEditTimingData
 * payload with overall counts, untyped failure details, an update time string, affected house IDs,
 * a flat PreviewList and per-house HouseGroupResults. PreviewItem is used at both levels, so the
 * same row type appears in the flat list and inside each house group. Every class is a plain
 * holder built with its no-argument constructor and filled through setters in any order; lists are
 * stored and returned by reference and start null, ints start 0 and booleans false.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * 定时任务批量编辑 - 响应实体类
 */
public class BatchEditTimingDao {

    /**
     * 响应状态码
     */
    private int Code;

    /**
     * 响应消息
     */
    private String Message;

    /**
     * 响应数据
     */
    private BatchEditTimingData Data;

    /**
     * 0 until set; this class attaches no meaning to particular values.
     */
    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns null until setData runs, so readers must check it before reaching the counts or
     * lists.
     */
    public BatchEditTimingData getData() {
        return Data;
    }

    public void setData(BatchEditTimingData data) {
        Data = data;
    }

    /**
     * 批量编辑响应数据体
     */
    public static class BatchEditTimingData {

        /**
         * 更新的总数量
         */
        private int TotalCount;

        /**
         * 更新成功的数量
         */
        private int UpdatedCount;

        /**
         * 更新失败的数量
         */
        private int FailedCount;

        /**
         * 失败详情列表
         */
        private List<Object> FailedDetails;

        /**
         * 更新时间
         */
        private String UpdateTime;

        /**
         * 受影响的房屋ID列表
         */
        private List<String> AffectedHouseIDs;

        /**
         * 预览数据列表
         */
        private List<PreviewItem> PreviewList;

        /**
         * 按房屋分组的结果
         */
        private List<HouseGroupResult> HouseGroupResults;

        /**
         * TotalCount, UpdatedCount and FailedCount are stored independently; nothing checks that a
         * total of 10 equals, say, 8 updated plus 2 failed, so a caller wanting them consistent
         * must set all three.
         */
        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public int getUpdatedCount() {
            return UpdatedCount;
        }

        public void setUpdatedCount(int updatedCount) {
            UpdatedCount = updatedCount;
        }

        public int getFailedCount() {
            return FailedCount;
        }

        public void setFailedCount(int failedCount) {
            FailedCount = failedCount;
        }

        /**
         * Elements are typed as Object, so callers must check and cast each entry themselves; the
         * list is returned by reference and may be null.
         */
        public List<Object> getFailedDetails() {
            return FailedDetails;
        }

        public void setFailedDetails(List<Object> failedDetails) {
            FailedDetails = failedDetails;
        }

        /**
         * Kept as text exactly as set; no parsing or format check happens here.
         */
        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        /**
         * Stored as given, so duplicates and order are whatever the caller supplied.
         */
        public List<String> getAffectedHouseIDs() {
            return AffectedHouseIDs;
        }

        public void setAffectedHouseIDs(List<String> affectedHouseIDs) {
            AffectedHouseIDs = affectedHouseIDs;
        }

        /**
         * Flat preview rows; nothing links this list to the PreviewList inside each
         * HouseGroupResult, and each is set separately.
         */
        public List<PreviewItem> getPreviewList() {
            return PreviewList;
        }

        public void setPreviewList(List<PreviewItem> previewList) {
            PreviewList = previewList;
        }

        /**
         * One entry per house group as supplied; the list is not keyed, so finding a house means
         * scanning HouseID values.
         */
        public List<HouseGroupResult> getHouseGroupResults() {
            return HouseGroupResults;
        }

        public void setHouseGroupResults(List<HouseGroupResult> houseGroupResults) {
            HouseGroupResults = houseGroupResults;
        }
    }

    /**
     * 预览数据项
     */
    public static class PreviewItem {

        /**
         * 定时任务ID
         */
        private String ScheduleID;

        /**
         * 定时任务名称
         */
        private String ScheduleName;

        /**
         * 房屋ID
         */
        private String HouseID;

        /**
         * 房屋名称
         */
        private String HouseName;

        /**
         * 当前时间
         */
        private String CurrentTime;

        /**
         * 新时间
         */
        private String NewTime;

        /**
         * 重复类型
         */
        private String Repeat;

        /**
         * 是否启用
         */
        private boolean Enabled;

        /**
         * 关联回路数量
         */
        private int DeviceCount;

        /**
         * 回路名称列表
         */
        private List<String> DeviceNames;

        public String getScheduleID() {
            return ScheduleID;
        }

        public void setScheduleID(String scheduleID) {
            ScheduleID = scheduleID;
        }

        public String getScheduleName() {
            return ScheduleName;
        }

        public void setScheduleName(String scheduleName) {
            ScheduleName = scheduleName;
        }

        public String getHouseID() {
            return HouseID;
        }

        public void setHouseID(String houseID) {
            HouseID = houseID;
        }

        public String getHouseName() {
            return HouseName;
        }

        public void setHouseName(String houseName) {
            HouseName = houseName;
        }

        /**
         * CurrentTime and NewTime are both plain strings with no format check, so comparing them
         * compares text, not times.
         */
        public String getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(String currentTime) {
            CurrentTime = currentTime;
        }

        public String getNewTime() {
            return NewTime;
        }

        public void setNewTime(String newTime) {
            NewTime = newTime;
        }

        /**
         * Free text here; no set of allowed values is enforced.
         */
        public String getRepeat() {
            return Repeat;
        }

        public void setRepeat(String repeat) {
            Repeat = repeat;
        }

        /**
         * Read through isEnabled and written through setEnabled; false until set.
         */
        public boolean isEnabled() {
            return Enabled;
        }

        public void setEnabled(boolean enabled) {
            Enabled = enabled;
        }

        /**
         * Stored apart from DeviceNames: setting names for 3 devices leaves DeviceCount at
         * whatever it held, 0 if never set.
         */
        public int getDeviceCount() {
            return DeviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            DeviceCount = deviceCount;
        }

        public List<String> getDeviceNames() {
            return DeviceNames;
        }

        public void setDeviceNames(List<String> deviceNames) {
            DeviceNames = deviceNames;
        }
    }

    /**
     * 按房屋分组的结果
     */
    public static class HouseGroupResult {

        /**
         * 房屋ID
         */
        private String HouseID;

        /**
         * 房屋名称
         */
        private String HouseName;

        /**
         * 匹配的定时任务数量
         */
        private int MatchCount;

        /**
         * 更新成功数量
         */
        private int SuccessCount;

        /**
         * 更新失败数量
         */
        private int FailedCount;

        /**
         * 失败详情列表
         */
        private List<Object> FailedDetails;

        /**
         * 预览数据列表
         */
        private List<PreviewItem> PreviewList;

        public String getHouseID() {
            return HouseID;
        }

        public void setHouseID(String houseID) {
            HouseID = houseID;
        }

        public String getHouseName() {
            return HouseName;
        }

        public void setHouseName(String houseName) {
            HouseName = houseName;
        }

        /**
         * MatchCount, SuccessCount and FailedCount are independent ints; no sum check is made
         * between them.
         */
        public int getMatchCount() {
            return MatchCount;
        }

        public void setMatchCount(int matchCount) {
            MatchCount = matchCount;
        }

        public int getSuccessCount() {
            return SuccessCount;
        }

        public void setSuccessCount(int successCount) {
            SuccessCount = successCount;
        }

        public int getFailedCount() {
            return FailedCount;
        }

        public void setFailedCount(int failedCount) {
            FailedCount = failedCount;
        }

        /**
         * Same untyped Object elements as the top-level failure list, held separately for each
         * house.
         */
        public List<Object> getFailedDetails() {
            return FailedDetails;
        }

        public void setFailedDetails(List<Object> failedDetails) {
            FailedDetails = failedDetails;
        }

        /**
         * Preview rows for this group as supplied; nothing filters them by this group's HouseID.
         */
        public List<PreviewItem> getPreviewList() {
            return PreviewList;
        }

        public void setPreviewList(List<PreviewItem> previewList) {
            PreviewList = previewList;
        }
    }
}

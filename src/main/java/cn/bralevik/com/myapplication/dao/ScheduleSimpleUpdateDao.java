/*
 * Holds the reply to a simple batch update of scheduled tasks. It is an envelope of Code, Message
 * and a SimpleUpdateData with the total, updated and failed counts, the failure details and an
 * update time. All members are plain getter and setter pairs with no logic.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.List;

/**
 * 简单批量更新定时任务响应数据
 */
public class ScheduleSimpleUpdateDao {
    private int Code;
    private String Message;
    private SimpleUpdateData Data;

    public int getCode() { return Code; }
    public void setCode(int code) { Code = code; }
    public String getMessage() { return Message; }
    public void setMessage(String message) { Message = message; }
    public SimpleUpdateData getData() { return Data; }
    public void setData(SimpleUpdateData data) { Data = data; }

    public static class SimpleUpdateData {
        private boolean IsNewMessage;
        /**
         * The three counts are stored independently, and nothing here requires UpdatedCount plus
         * FailedCount to equal TotalCount.
         */
        private int TotalCount;
        private int UpdatedCount;
        private int FailedCount;
        /**
         * Elements are untyped Object values, so readers must check or cast each entry themselves.
         */
        private List<Object> FailedDetails;
        /**
         * Kept as text; no parsing or format check happens here.
         */
        private String UpdateTime;

        public boolean isIsNewMessage() { return IsNewMessage; }
        public void setIsNewMessage(boolean isNewMessage) { IsNewMessage = isNewMessage; }
        public int getTotalCount() { return TotalCount; }
        public void setTotalCount(int totalCount) { TotalCount = totalCount; }
        public int getUpdatedCount() { return UpdatedCount; }
        public void setUpdatedCount(int updatedCount) { UpdatedCount = updatedCount; }
        public int getFailedCount() { return FailedCount; }
        public void setFailedCount(int failedCount) { FailedCount = failedCount; }
        public List<Object> getFailedDetails() { return FailedDetails; }
        public void setFailedDetails(List<Object> failedDetails) { FailedDetails = failedDetails; }
        public String getUpdateTime() { return UpdateTime; }
        public void setUpdateTime(String updateTime) { UpdateTime = updateTime; }
    }
}

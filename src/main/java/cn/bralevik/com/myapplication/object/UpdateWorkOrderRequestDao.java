/*
 * Mutable bean for a work order update: the order's ID, an integer status code, the executor's ID
 * and two free-text fields holding execution details and the execution result. Values are stored
 * as given; nothing here validates IDs or the status.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Function: 修改工单的实体类
 */
public class UpdateWorkOrderRequestDao {
    private String WorkOrderID;
    /**
     * Status is a bare int code, and this class puts no limit on its range.
     */
    private int WorkOrderStatus;
    private String ExecutorID;
    private String Content;//执行信息
    private String ExecutorResult;//执行结果

    public String getWorkOrderID() {
        return WorkOrderID;
    }

    public void setWorkOrderID(String workOrderID) {
        WorkOrderID = workOrderID;
    }

    public int getWorkOrderStatus() {
        return WorkOrderStatus;
    }

    public void setWorkOrderStatus(int workOrderStatus) {
        WorkOrderStatus = workOrderStatus;
    }

    public String getExecutorID() {
        return ExecutorID;
    }

    public void setExecutorID(String executorID) {
        ExecutorID = executorID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExecutorResult() {
        return ExecutorResult;
    }

    public void setExecutorResult(String executorResult) {
        ExecutorResult = executorResult;
    }
}

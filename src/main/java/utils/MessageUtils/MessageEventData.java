package utils.MessageUtils;

/**
 * EventBus 消息: recode names the event ("wifiStatus"), msg its value ("link"/"disconnect").
 */
public class MessageEventData {
    private final String recode;
    private final Object data;
    private final String msg;

    /**
     * All fields are final, so an event can't change after it is posted.
     */
    public MessageEventData(String recode, Object data, String msg) {
        this.recode = recode;
        this.data = data;
        this.msg = msg;
    }

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }
}

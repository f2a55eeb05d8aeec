/*
 * Holds one pushed text, set at construction and only read afterwards.
 */
package utils.MessageUtils;

/**
 * EventBus 推送消息: the pushed text.
 */
public class PushMessageData {
    private final String message;

    public PushMessageData(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

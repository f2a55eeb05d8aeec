package cn.bralevik.com.myapplication.bean;

/**
 * One MQTT message and the topic it came on, sent to a screen as Message.obj.
 */
public class MqttMessageData {

    /**
     * Both fields are null until set. The topic tells the receiver how to read the message text.
     */
    private String TopicName;
    private String MqttMessage;

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    public String getMqttMessage() {
        return MqttMessage;
    }

    public void setMqttMessage(String MqttMessage) {
        this.MqttMessage = MqttMessage;
    }
}

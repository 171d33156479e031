package app.main.core.notification.chatbot;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ChatBotEntity implements Serializable {
    public String first;
    public String second;
    public String third;

    public ChatBotEntity(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

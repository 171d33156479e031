package app.chats.ui;

import java.io.Serializable;

public class WhatsAppMessageEntity implements Serializable {
    public String name;
    public String path;
    public long timestamp;
    public String type;
    public String value;
    public String key;
    /**
     * Neither constructor sets flags, so it stays zero until assigned directly.
     */
    public int flags;
    public WhatsAppMessageEntity() {
    }

    public WhatsAppMessageEntity(String name, String path, long timestamp, String type, String value, String key) {
        this.name = name;
        this.path = path;
        this.timestamp = timestamp;
        this.type = type;
        this.value = value;
        this.key = key;
    }

}

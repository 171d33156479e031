/*
 * Holds one captured chat message with its sender, text, contact, source package, type and
 * notification time, and being Serializable it can be stored or passed whole.
 */
package app.chats.ui;

import java.io.Serializable;

public class WhatsAppMessageEntity implements Serializable {
    public String senderName;
    public String messageText;
    public long notiTime;
    public String packageName;
    public String messageType;
    public String contactName;
    /**
     * Neither constructor sets msgCount, so it stays zero until assigned directly.
     */
    public int msgCount;
    /**
     * The no-argument form leaves every field null or zero until it is assigned directly.
     */
    public WhatsAppMessageEntity() {
    }

    public WhatsAppMessageEntity(String senderName, String messageText, long notiTime, String packageName, String messageType, String contactName) {
        this.senderName = senderName;
        this.messageText = messageText;
        this.notiTime = notiTime;
        this.packageName = packageName;
        this.messageType = messageType;
        this.contactName = contactName;
    }

    public long getNotiTime() {
        return notiTime;
    }

}

/*
 * Describes one chatbot rule made of keywords, reply text and match type. Equality and hashing use
 * all three fields, so identical rules collapse to one entry in hash-based collections.
 */
package app.main.core.notification.chatbot;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("serial")
public class ChatBotEntity implements Serializable {
    public String keywords;
    public String reply;
    public String matchType;

    public ChatBotEntity(String keywords, String reply, String matchType) {
        this.keywords = keywords;
        this.reply = reply;
        this.matchType = matchType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChatBotEntity)) return false;
        ChatBotEntity other = (ChatBotEntity) o;
        // Objects.equals treats two null fields as equal, so rules whose fields are both null in
        // the same places still match.
        return Objects.equals(keywords, other.keywords) && Objects.equals(reply, other.reply)
                && Objects.equals(matchType, other.matchType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keywords, reply, matchType);
    }
}

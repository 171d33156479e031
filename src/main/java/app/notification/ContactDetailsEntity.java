package app.notification;

import java.io.Serializable;

public class ContactDetailsEntity implements Serializable {

    public String text;

    /**
     * Only text is stored; the tag argument is not kept.
     */
    public ContactDetailsEntity(String text, String tag) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the raw text, which may be null.
        return text;
    }

}

package app.notification;

import java.io.Serializable;

public class ContactDetailsEntity implements Serializable {

    public String name;

    /**
     * Only the name is stored; the tag argument is not kept.
     */
    public ContactDetailsEntity(String name, String tag) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the raw name, which may be null.
        return name;
    }

}

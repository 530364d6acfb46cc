/*
 * Describes one folder of an account by its names, parent, value and type code; Account keeps a
 * list of these.
 */
package com.pelverel.email2018.model.entity;

import java.io.Serializable;

/**
 * One folder of an account as the drawer and the folder pickers list it. type: 1 inbox,
 * 2 sent, 3 spam, 4 drafts, 5 trash, 6 an archive or all-mail folder, 7 the user's own folders.
 */
public class AccountEntry implements Serializable {
    /**
     * Kept fixed so serialized entries stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public String title;
    /** The folder's name on the server. */
    public String name;
    public String displayName;
    public String parent;
    public String value;
    public int type;

    public AccountEntry() {
    }

    public AccountEntry(String title, String name, String displayName, String parent, String value, int type) {
        this.title = title;
        this.name = name;
        this.displayName = displayName;
        this.parent = parent;
        this.value = value;
        this.type = type;
    }
}

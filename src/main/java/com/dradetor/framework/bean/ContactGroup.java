package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A group of the user's contacts. The ids -1, -2 and -3 are the fixed groups that can't be
 * deleted.
 */
public class ContactGroup implements Serializable {

    /**
     * Check the id against -1, -2 and -3 before offering to delete the group.
     */
    public long id;
    public String name;
    public int contactCount;
}

package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A chat group as the group list shows it.
 */
public class ChatGroupInfo implements Serializable {

    /**
     * All ids here are Strings. The owner is given as a chat account.
     */
    public String groupId;
    public String groupName;
    public String groupImg;
    /** The chat account of the group's owner */
    public String groupOwnerId;
}

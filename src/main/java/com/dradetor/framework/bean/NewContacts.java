package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A request to become contacts, as the "new contacts" list shows it.
 */
public class NewContacts implements Serializable {

    /** The request's id, sent back to accept it */
    public long id;
    /** The user the request is about */
    public long uid;
    /** The user who sent the request */
    public long requestUid;
    /**
     * A request is accepted by id, its own id, not by uid or requestUid. Status 0 and 1 both mean
     * it is still pending.
     */
    public String name;
    public String phone;
    public String photoUrl;
    /** 0 and 1: still to be answered; 11: accepted */
    public int status;
}

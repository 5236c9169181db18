/*
 * Chat contact record with public fields, whose identity for equals and hashCode is uid together
 * with messageType.
 */
package com.dradetor.framework.bean;

public class EMUserInfo {

    public int notifyId = -1;

    public long uid = -1L;

    public String photoUrl;

    public String userName;

    public int subType;

    public String role;

    public String desc;

    public String messageType;

    public long createTime;

    public String chatAccount;

    public int unreadCount;

    /**
     * Identity is uid plus messageType; a null messageType equals only another null messageType.
     */
    @Override
    public boolean equals(Object o) {
        return (this == o)
                || ((o instanceof EMUserInfo) && (this.uid == ((EMUserInfo) o).uid) && (this.messageType == null ? ((EMUserInfo) o).messageType == null : this.messageType.equals(((EMUserInfo) o).messageType)));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR of its two halves. The default uid of -1 folds
        // to 0, so an unset record with a null messageType hashes to 0.
        int i = (int) (uid ^ (uid >>> 32));
        return i * 31 + (messageType == null ? 0 : messageType.hashCode());
    }
}

/*
 * Contact list entry with public fields for the contact, its owner, their avatars and roles, plus
 * a Source enum that numbers where a contact came from.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class LJContactListItem implements Serializable {

    /** 联系人唯一id */
    public long id;

    /** 姓名的拼音 */
    public String namePinyin;

    /** 联系人姓名 */
    public String contactName;

    /** 联系人手机号 */
    public String contactPhone;

    /** 数据来源 */
    public long source;

    public long phoneStatus;

    /** 数据更新时间 */
    public long updateTime;

    public long uid;

    public String uidHead;

    public String uidHead300;

    public long uidRole;

    public long requestUidRole;

    /** 联系人contact_uid图像 */
    public String contactUidHead;

    /** 联系人contact_uid图像300 */
    public String contactUidHead300;

    public int contactUidRole;

    /** 联系人uid */
    public long contactUid;

    /**
     * Values run from 0 to 3 in declaration order; getValue returns an int, which widens when
     * compared with the long source field.
     */
    public enum Source {
        APP(0),
        PHONE(1),
        TRADE(2),
        FOLLOW(3);

        private final int value;

        Source(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

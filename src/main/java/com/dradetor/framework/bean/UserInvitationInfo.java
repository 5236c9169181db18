package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's invitation code, the points it earned and the people it brought in.
 */
public class UserInvitationInfo extends BaseResponse {

    /**
     * codeInfo and the invitation list sit at the top of the reply, not under data.
     */
    public CodeInfo codeInfo;
    public List<UserInvitationListInfo> invitationList;

    public static class CodeInfo implements Serializable {
        public String code;
        /**
         * score is a String, so parse it before any arithmetic.
         */
        public String score;
    }

    public static class UserInvitationListInfo implements Serializable {
        public String invitedName;
    }
}

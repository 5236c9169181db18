package com.dradetor.framework.share;

import com.dradetor.framework.utils.AppConfig;

/**
 * The share that was last handed to WeChat, kept until WeChat answers so the answer can be
 * recorded with it. shareType 0 means no share is pending.
 */
public class ShareRecord {

    public String sourceUrl;
    public String targetUrl;
    public int shareType;
    public String shareId;

    public boolean isValid() {
        // Only the type marks a pending share; the URLs may be null either way.
        return shareType != 0;
    }

    /**
     * Whether the share was made in the cargo owners' app (the other app is the drivers').
     */
    public boolean isCargo() {
        // Reads the current app role rather than anything stored in the record.
        return AppConfig.getUserRole() == AppConfig.UserRole.Cargo;
    }
}

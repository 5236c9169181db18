package com.dradetor.burroframework.share;

import java.io.Serializable;

/**
 * What a web page offers to share, handed to the share screen as the "key_share_bundle" extra.
 */
public final class ShareContent implements Serializable {
	/**
	 * Travels as a Serializable extra, so every field must stay serializable; all are Strings now.
	 */
	private static final long serialVersionUID = 1L;

	/** The page the share was started from. */
	public String webUrl;
	public String subject;
	public String title;
	public String description;
	/** The link that is shared. */
	public String shareUrl;
	/** The thumbnail's address. */
	public String imageUrl;
}

package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * An advertisement page: its picture and the page a tap opens.
 */
public class ADInfo implements Serializable {

    /**
     * Serializable, so pages can be passed as an extra or kept in saved state.
     */
    public String img;
    public String href;
}

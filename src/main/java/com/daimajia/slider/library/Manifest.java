/*
 * Exposes a single permission name as a compile-time string constant.
 */
package com.daimajia.slider.library;

public final class Manifest { 
    public static final class permission {
        public static final String burro_cargo="getui.permission.GetuiService.com.dradetor.burro_cargo";
    }
}

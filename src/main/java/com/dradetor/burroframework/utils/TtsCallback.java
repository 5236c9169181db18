/*
 * Empty interface that TtsUtils keeps in its callback field and TtsSynthListener reads.
 */
package com.dradetor.burroframework.utils;

public interface TtsCallback {

}

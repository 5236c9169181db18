/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradetor.burro_cargo.data;

public final class DataMarker {
}

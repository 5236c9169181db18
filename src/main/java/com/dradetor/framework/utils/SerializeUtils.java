package com.dradetor.framework.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable value (a contact or group list) into a string that fits in the preferences,
 * and back: Java serialization, Base64 encoded.
 */
public final class SerializeUtils {

    private SerializeUtils() {
    }

    /**
     * Null when the value can't be serialized.
     */
    public static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer into bytes, so it must come before
            // toByteArray.
            out.close();
            // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for an empty string (nothing stored yet) or one that does not hold a serialized value.
     */
    public static Object deserialize(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Text that is not Base64 makes decode throw; it is caught below like any other bad
            // input and gives null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // The caller casts the result, and the stored type is not checked here.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

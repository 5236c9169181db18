package com.dradetor.uilib.huanxin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoticons. Each public field ee_N holds the text that stands for the emoticon in a
 * message ("[ee_N]"); the picture is the drawable named ee_N. The chat reads the fields by name
 * through reflection, so they must keep their names.
 */
public class SmileUtils {

    /**
     * Each value must be "[" + the field's name + "]", the form ExpressionAdapter builds from a
     * name.
     */
    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";

    /**
     * Shared. Each call still builds its own Spannable.
     */
    private static final Spannable.Factory SPANNABLE_FACTORY = Spannable.Factory.getInstance();

    /** Emoticon text to drawable name, e.g. "[ee_1]" to "ee_1". */
    private static final Map<String, String> EMOTICONS = new LinkedHashMap<String, String>();

    static {
        // getFields returns public fields only, so just the public static String constants enter
        // the map. Their order follows reflection, not this file.
        for (Field field : SmileUtils.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    EMOTICONS.put((String) field.get(null), field.getName());
                } catch (IllegalAccessException e) {
                    // Public fields are readable, so this stops the class from loading instead of
                    // leaving the map incomplete.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The text with each emoticon text shown as its picture; an emoticon whose picture the app
     * does not hold stays as text.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A new Spannable, so the text passed in is not changed.
        Spannable spannable = SPANNABLE_FACTORY.newSpannable(text);
        for (Map.Entry<String, String> entry : EMOTICONS.entrySet()) {
            // The drawable is looked up by name on every call. An emoticon without one stays as
            // text.
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable",
                    context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // quote makes the brackets literal. The closing bracket keeps "[ee_1]" from matching
            // inside "[ee_10]".
            Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
            while (matcher.find()) {
                // A new drawable for each occurrence, so every span has its own bounds.
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // EXCLUSIVE_EXCLUSIVE keeps text typed next to an emoticon out of its span.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Whether key is the text of an emoticon, e.g. "[ee_1]".
     */
    public static boolean containsKey(String key) {
        // Matches whole emoticon texts only: "[ee_1]" is one, "ee_1" is not.
        return EMOTICONS.containsKey(key);
    }
}

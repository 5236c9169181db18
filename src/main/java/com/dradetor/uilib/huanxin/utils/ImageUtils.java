package com.dradetor.uilib.huanxin.utils;

import java.io.File;

/**
 * Where the chat keeps the small copy (thumbnail) of an image it shows.
 */
public class ImageUtils {

    /**
     * The thumbnail of an image: the file "th" + its name in the image's folder, e.g.
     * "/sdcard/chat/a.jpg" gives "/sdcard/chat/tha.jpg".
     */
    public static String getThumbnailPath(String imagePath) {
        File image = new File(imagePath);
        // Same folder as the image. A bare file name has no parent, so the result resolves against
        // the working directory.
        return new File(image.getParentFile(), "th" + image.getName()).getAbsolutePath();
    }
}

/*
 * Image Loader display presets used across the app. Every preset caches in memory and on disk. The
 * static fields are built once when the class loads and are shared. The methods that take a
 * Context build new options on each call because their corner radius is converted from dp to
 * pixels using that context. Presets differ in placeholder drawable, corner rounding and whether
 * bitmaps are decoded as RGB_565.
 */
package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.picture.RoundedBitmapDisplayer2;
import com.dradetor.burroframework.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class DisplayOptions {
    /**
     * Uses the default avatar for loading, empty and failed states, with a 5 px corner radius.
     * RGB_565 uses half the memory of ARGB_8888 but drops transparency.
     */
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_avatar_default)
            .showImageForEmptyUri(R.drawable.ic_avatar_default)
            .showImageOnFail(R.drawable.ic_avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Built fresh on every call. SimpleBitmapDisplayer shows the image without rounding, and no
     * bitmap config is set, so the library default applies.
     */
    public static DisplayImageOptions specialLineOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_special_line_default)
                .showImageForEmptyUri(R.drawable.ic_special_line_default)
                .showImageOnFail(R.drawable.ic_special_line_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Same shape as avatarOptions, but with the cargo placeholder.
     */
    public static DisplayImageOptions defaultCargoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_cargopic)
            .showImageForEmptyUri(R.drawable.default_cargopic)
            .showImageOnFail(R.drawable.default_cargopic)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same shape as avatarOptions, but with the car placeholder.
     */
    public static DisplayImageOptions defaultCarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_carpic)
            .showImageForEmptyUri(R.drawable.default_carpic)
            .showImageOnFail(R.drawable.default_carpic)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(5))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Fades each image in over 500 ms. It has no empty or failure image.
     */
    public static DisplayImageOptions fadeOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.anim.loading_animation)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(500))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * No placeholders and no custom displayer, only caching and RGB_565.
     */
    public static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The radius is half of 145 dp in pixels, which turns a 145 dp square view into a circle. At
     * density 2, 145 dp is 290 px, giving a 145 px radius.
     */
    public static DisplayImageOptions meAvatarOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_me_default)
                .showImageForEmptyUri(R.drawable.ic_me_default)
                .showImageOnFail(R.drawable.ic_me_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(
                        new RoundedBitmapDisplayer2(DensityUtils.dpToPx(context, 145.0F) /
                                2))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Uses a 3 dp radius and sets no bitmap config, so it decodes with the library default, unlike
     * cargoPicOptions.
     */
    public static DisplayImageOptions meSmallRadiusOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_me_default)
                .showImageForEmptyUri(R.drawable.ic_me_default)
                .showImageOnFail(R.drawable.ic_me_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(
                        new RoundedBitmapDisplayer2(DensityUtils.dpToPx(context, 3.0F)))
                .build();
    }

    /**
     * Uses the same 3 dp rounding as meSmallRadiusOptions, but with the cargo placeholder and
     * RGB_565.
     */
    public static DisplayImageOptions cargoPicOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_cargopic)
                .showImageForEmptyUri(R.drawable.default_cargopic)
                .showImageOnFail(R.drawable.default_cargopic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer2(
                        DensityUtils.dpToPx(context, 3.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Same circular radius as meAvatarOptions, with the company placeholder.
     */
    public static DisplayImageOptions companyOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_company_default)
                .showImageForEmptyUri(R.drawable.ic_company_default)
                .showImageOnFail(R.drawable.ic_company_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(
                        new RoundedBitmapDisplayer2(DensityUtils.dpToPx(context, 145.0F) / 2))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}

/*
 * The app's fonts, kept in assets/fonts/. Each typeface is read from its asset once and then
 * shared. loadAppFonts reads them at start-up and sets AppGlobals.fontTypeface, the app's text
 * font.
 */
package com.zenralix.mbroadcast.thinappthirtyone.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;

import java.util.Hashtable;

public class FontTypeface {

    private static final String FONT_FOLDER = "fonts/";
    public static final String FONT_REGULAR = "Roboto-Regular.ttf";
    public static final String FONT_LIGHT = "Roboto-Light.ttf";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static void loadAppFonts(Context context) {
        getTypeFace(context, FONT_LIGHT);
        AppGlobals.fontTypeface = getTypeFace(context, FONT_REGULAR);
    }

    /**
     * The typeface of the font file assets/fonts/&lt;assetFile&gt;, or null if it can't be read.
     */
    public static Typeface getTypeFace(Context context, String assetFile) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetFile);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), FONT_FOLDER + assetFile);
                    cache.put(assetFile, typeface);
                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e), context);
                }
            }
            return typeface;
        }
    }
}

/*
 * Loads a font from the app's assets and writes it by reflection into the named static field of
 * Typeface, so views that fall back to that default use the new font.
 */
package watch.video.appmoney.CommonData;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static defaults (DEFAULT, SERIF, ...) with a font from the assets.
 */
public class FontsOverride {
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // Lifts Java's access check on the field; the target passed to set is null because the
            // field is static.
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.e("FontsOverride", "Can not set " + staticTypefaceFieldName + " to " + fontAssetName, e);
        }
    }
}

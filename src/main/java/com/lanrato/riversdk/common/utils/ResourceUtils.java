package com.lanrato.riversdk.common.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * Looks a string resource up by name in the context's package; an unknown name or a null
     * context gives "".
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        // getIdentifier answers 0 when the package has no string of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}

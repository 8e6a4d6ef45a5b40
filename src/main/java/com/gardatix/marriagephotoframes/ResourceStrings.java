/*
 * Wraps a Context so that callers can look up string resources by id through this object's
 * getString.
 */
package com.gardatix.marriagephotoframes;

import android.content.Context;

public class ResourceStrings {
    private final Context context;

    public ResourceStrings(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return this.context.getString(resId);
    }
}

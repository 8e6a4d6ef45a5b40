package com.gardatix.marriagephotoframes;

public final class StyleAttrs {
    public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
}

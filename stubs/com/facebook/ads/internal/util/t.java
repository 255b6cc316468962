// Stand-in for the Facebook Audience Network's report data builder, which the given video report tasks call.
package com.facebook.ads.internal.util;

import android.content.Context;

import java.util.HashMap;

public class t {
    public static HashMap<String, String> a(Context context, boolean autoplay, boolean inline) {
        HashMap<String, String> data = new HashMap<>();
        data.put("autoplay", String.valueOf(autoplay));
        data.put("inline", String.valueOf(inline));
        return data;
    }
}

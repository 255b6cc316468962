// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served as a jar): nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}

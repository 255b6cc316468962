// Stand-in for the Facebook SDK's AccessToken: no login ever succeeds, so there is no current token.
package com.facebook;

public final class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}

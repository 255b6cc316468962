// Stand-in for the Facebook Audience Network's report sender: there is no ad network to report to, so nothing is sent.
package com.facebook.ads.internal.util;

import java.util.Map;

public class o {
    public o(Map<String, String> data) {
    }

    public void execute(String uri) {
    }
}

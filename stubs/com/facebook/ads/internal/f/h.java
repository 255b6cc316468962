// Stand-in for the Facebook Audience Network's video player view, whose fields the given tasks h$b and h$c read.
package com.facebook.ads.internal.f;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

public class h extends View {
    public boolean a;
    public VideoView b;
    public int c;
    public int f;
    public Handler g;
    public Handler h;
    public String videoPlayReportURI;

    public h(Context context) {
        super(context);
    }

    public String getVideoPlayReportURI() {
        return videoPlayReportURI;
    }
}

// Stand-in for the Facebook Audience Network's autoplay video player view, whose members the given tasks a$a and a$b read.
package com.facebook.ads.internal.f.c;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

public class a extends View {
    public VideoView a;
    public int g;
    public int k;
    public Handler l;
    public Handler m;
    public boolean autoplay;
    public String videoPlayReportURI;

    public a(Context context) {
        super(context);
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public String getVideoPlayReportURI() {
        return videoPlayReportURI;
    }
}

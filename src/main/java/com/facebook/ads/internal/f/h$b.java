/*
 * Polls every 250 ms until getCurrentPosition() on field b exceeds c. It then sends one report
 * with the map from t.a (flag false) to getVideoPlayReportURI() and stops reposting.
 */
package com.facebook.ads.internal.f;

import com.facebook.ads.internal.util.o;
import com.facebook.ads.internal.util.t;
import com.facebook.ads.internal.util.u;

import java.util.HashMap;

final class h$b extends u<h> {

  public h$b(h videoPlayer) {
    super(videoPlayer);
  }

  @Override
  public void run() {
    h videoPlayer = a();

    // A null from a() ends the polling without a report.
    if (videoPlayer != null) {
      if (videoPlayer.b.getCurrentPosition() > videoPlayer.c) {
        HashMap<String, String> extraData =
            t.a(a().getContext(), a().a, false);

        new o(extraData).execute(videoPlayer.getVideoPlayReportURI());
      } else {
        videoPlayer.g.postDelayed(this, 250L);
      }
    }
  }
}

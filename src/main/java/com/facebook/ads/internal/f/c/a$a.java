/*
 * Polls every 250 ms until getCurrentPosition() on field a exceeds g. It then stops reposting and
 * sends one report: the map from t.a with flag true is executed against getVideoPlayReportURI().
 */
package com.facebook.ads.internal.f.c;

import com.facebook.ads.internal.util.o;
import com.facebook.ads.internal.util.t;
import com.facebook.ads.internal.util.u;

import java.util.HashMap;

final class a$a extends u<a> {
  public a$a(a autoplayVideoPlayer) {
    super(autoplayVideoPlayer);
  }

  @Override
  public void run() {
    a autoplayVideoPlayer = a();
    // When a() returns null, nothing is posted again and the polling ends.
    if (autoplayVideoPlayer != null) {
      if (autoplayVideoPlayer.a.getCurrentPosition()
          > autoplayVideoPlayer.g) {
        HashMap<String, String> reportDataMap =
            t.a(
                a().getContext(),
                autoplayVideoPlayer.getAutoplay(),
                true);

        new o(reportDataMap)
            .execute(autoplayVideoPlayer.getVideoPlayReportURI());
      } else {
        // Reposting itself keeps the check running until the position exceeds g.
        autoplayVideoPlayer.l.postDelayed(
            this, 250L);
      }
    }
  }
}

/*
 * Keeps the highest position from getCurrentPosition() on b in field f, checking again every 250
 * ms on h.
 */
package com.facebook.ads.internal.f;

import com.facebook.ads.internal.util.u;

final class h$c extends u<h> {
  public h$c(h videoPlayer) {
    super(videoPlayer);
  }

  @Override
  public void run() {
    h videoPlayer = a();
    if (videoPlayer != null) {
      int currentPosition = videoPlayer.b.getCurrentPosition();

      // f never decreases, so a seek backward leaves the earlier maximum in place.
      if (currentPosition > videoPlayer.f) {
        videoPlayer.f = currentPosition;
      }

      videoPlayer.h.postDelayed(this, 250L);
    }
  }
}

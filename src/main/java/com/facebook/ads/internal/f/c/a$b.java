package com.facebook.ads.internal.f.c;

import com.facebook.ads.internal.util.u_2;

final class a$b extends u_2<a_2> {
  public a$b(a_2 autoplayVideoPlayer) {
    super(autoplayVideoPlayer);
  }

  @Override
  public void run() {
    a_2 autoplayVideoPlayer = a();
    if (autoplayVideoPlayer != null) {
      if (autoplayVideoPlayer != null) {
        int currentPosition = autoplayVideoPlayer.a_3.getCurrentPosition();

        // Keeps k at the largest position seen, so seeking backwards never lowers it; reposts
        // itself every 250 ms.
        if (currentPosition > autoplayVideoPlayer.k) {
          autoplayVideoPlayer.k = currentPosition;
        }

        autoplayVideoPlayer.m.postDelayed(
            this, 250L);
      }
    }
  }
}

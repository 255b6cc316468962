/*
 * Records the highest position seen from getCurrentPosition() in field k, reposting itself on m
 * every 250 ms while a() returns non-null.
 */
package com.facebook.ads.internal.f.c;

import com.facebook.ads.internal.util.u;

final class a$b extends u<a> {
  public a$b(a autoplayVideoPlayer) {
    super(autoplayVideoPlayer);
  }

  @Override
  public void run() {
    a autoplayVideoPlayer = a();
    if (autoplayVideoPlayer != null) {
      if (autoplayVideoPlayer != null) {
        int currentPosition = autoplayVideoPlayer.a.getCurrentPosition();

        // k only grows; if k is 3000 and a seek back gives 2000, k stays 3000.
        if (currentPosition > autoplayVideoPlayer.k) {
          autoplayVideoPlayer.k = currentPosition;
        }

        autoplayVideoPlayer.m.postDelayed(
            this, 250L);
      }
    }
  }
}

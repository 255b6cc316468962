// Stand-in for the Facebook Audience Network's weak-reference task base class, which the given video report tasks extend.
package com.facebook.ads.internal.util;

import java.lang.ref.WeakReference;

public abstract class u<T> implements Runnable {
    private final WeakReference<T> reference;

    public u(T object) {
        reference = new WeakReference<>(object);
    }

    public T a() {
        return reference.get();
    }
}

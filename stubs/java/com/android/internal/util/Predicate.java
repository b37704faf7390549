package com.android.internal.util;

/**
 * A stand-in for Android's hidden Predicate interface, gone from the platform at API 30 (and so
 * from Robolectric's SDK 35), which Fresco 1.9.0's image pipeline still names in its caches.
 */
public interface Predicate<T> {
    boolean apply(T t);
}

package com.zalnezo.maty.baguier;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

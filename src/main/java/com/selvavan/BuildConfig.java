package com.selvavan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.gallalia.www;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

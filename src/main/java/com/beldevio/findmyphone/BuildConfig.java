package com.beldevio.findmyphone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

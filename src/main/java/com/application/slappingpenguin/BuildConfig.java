package com.application.slappingpenguin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package com.pelleria.helpme;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package com.cytelor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.dormeno.tvschedule;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

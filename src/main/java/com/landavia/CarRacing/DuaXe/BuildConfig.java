package com.landavia.CarRacing.DuaXe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

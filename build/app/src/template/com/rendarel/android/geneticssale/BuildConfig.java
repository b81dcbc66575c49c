package com.rendarel.android.geneticssale;

/** Written by the build (build/app/pom.xml) from this template. */
public final class BuildConfig {
    public static final String FLAVOR = "@FLAVOR@";
}

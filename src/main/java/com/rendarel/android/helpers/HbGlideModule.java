package com.rendarel.android.helpers;

import androidx.annotation.Keep;

import g.d.a.m.a;

@Keep
public class HbGlideModule extends a {
}

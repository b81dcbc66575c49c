package com.rendarel.android.objects;

/**
 * An image of an auction item, as the legacy network models parse it ({"itemImageUrl": ...}).
 */
public class Image {
    public String itemImageUrl;
}

/*
 * Constant header names and fixed header values used when building API requests; the request
 * interceptor adds most of them to every call.
 */
package com.rendarel.android.data.network.retrofit

object BaseHeaders {

    const val LICENSE_VALUE = "Proprietary"
    const val AUTHOR_VALUE = "Example Auctions Inc."
    const val CATEGORY_VALUE = "exampleauctions"
    const val PACKAGE_VALUE = "ExampleAuctions2-Android"

    const val HEADER_COPYRIGHT = "copyright"
    const val HEADER_CATEGORY = "category"
    const val HEADER_PACKAGE = "package"
    const val HEADER_LICENCE = "license"
    const val HEADER_LINK = "link"
    const val HEADER_AUTHOR = "author"

    const val CONTENT_TYPE_JSON = "application/json"
    const val HEADER_CONTENT_TYPE = "Content-Type"
    const val HEADER_ACCEPT = "Accept"
    const val HEADER_USER_AGENT = "User-Agent"

    const val HEADER_AUTHORIZATION = "Authorization"

    const val LINK_VALUE = "http://www.exampleauctions.example/"
    const val COPYRIGHT_VALUE = "Copyright (c) 2014-2020 Example Auctions Inc."

    /**
     * The trailing space is part of the scheme prefix, so concatenating a token "abc" yields
     * "Bearer abc" with no extra separator.
     */
    const val BEARER_VALUE = "Bearer "
}

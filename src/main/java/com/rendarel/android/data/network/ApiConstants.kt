package com.rendarel.android.data.network

import app.util.SessionPrefs

import java.net.URI

/**
 * Where the app's backend lives. The debug screen saves a dev server endpoint
 * (SessionPrefs DEV_SERVER_ENDPOINT); when one is set, every host below follows it.
 */
object ApiConstants {

    private const val PROD_BASE_URL = "https://api.auction.example/"
    private const val PROD_SOCKET_URL = "https://live.auction.example/client"
    private const val PROD_WEB_DONATE_URL = "https://donate.auction.example"

    private val devServerEndpoint: String
        get() = SessionPrefs.getDevServerEndpoint().orEmpty()

    /** Base URL of the HTTP API (ends with '/'). */
    val baseUrl: String
        get() = devServerEndpoint.ifEmpty { PROD_BASE_URL }

    /** Default socket.io endpoint; its path is the socket namespace (/client). */
    val socketUrl: String
        get() = if (isProd()) PROD_SOCKET_URL
        else URI(devServerEndpoint).let { "${it.scheme}://${it.rawAuthority}/client" }

    /** Environment name the web donation pages are told about (routeEnv). */
    val baseRouteEnv: String
        get() = if (isProd()) "prod" else "qa"

    /** Web donation site (no trailing '/'). */
    val baseWebDonateUrl: String
        get() = if (isProd()) PROD_WEB_DONATE_URL else devServerEndpoint.trimEnd('/')

    fun isProd(): Boolean = devServerEndpoint.isEmpty()
}

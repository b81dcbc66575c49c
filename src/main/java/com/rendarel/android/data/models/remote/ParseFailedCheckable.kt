/*
 * Lets a parsed model report, through isParseFailed, whether its parsing failed.
 */
package com.rendarel.android.data.models.remote

interface ParseFailedCheckable {
    fun isParseFailed() : Boolean
}

/*
 * Holds the outcome of an SMS code request: a success flag and status code, plus nullable pin,
 * username, status, email and error text.
 */
package com.rendarel.android.data.models.local

data class RequestSmsCodeResponse(val isSuccess: Boolean,
                                  val statusCode: Int,
                                  val pin: String?,
                                  val username: String?,
                                  val status: String?,
                                  val email: String?,
                                  val errorMessage: String?)

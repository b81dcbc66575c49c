/*
 * Exception carrying a status, code, message, raw text and an arbitrary payload, each filled in
 * through setters after construction.
 */
package com.rendarel.android.objects;

public class RendarelException extends Exception {

  public int status;
  public int code;
  public String message;
  public String rawString;
  public Object payload;

  public int getCode() {
    return code;
  }

  /**
   * Returns the message field set by setMessage, not the one Throwable keeps, so it is null until
   * setMessage is called.
   */
  @Override
  public String getMessage() {
    return message;
  }

  /**
   * The cast is unchecked, so asking for a type other than the one setPayload stored throws
   * ClassCastException at the caller's assignment, not here.
   */
  public <T> T getPayload() {
    return (T) payload;
  }

  public String getRawString() {
    return rawString;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public <T> void setPayload(T payload) {
    this.payload = payload;
  }

  public void setRawString(String rawString) {
    this.rawString = rawString;
  }

  public void setStatus(int status) {
    this.status = status;
  }

}

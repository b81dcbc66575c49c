/*
 * Holds a country's code, name, phone code and drawable resource id; each string getter returns an
 * empty string when its field is null, never null.
 */
package com.rendarel.android.objects;

public class Country {
  public String code;
  public String name;
  public String phoneCode;
  public int drawableResId;

  public String getCode() {
    return code != null ? code : "";
  }

  public int getDrawableResId() {
    return drawableResId;
  }

  public String getName() {
    return name != null ? name : "";
  }

  public String getPhoneCode() {
    return phoneCode != null ? phoneCode : "";
  }

  public void setDrawableResId(int drawableResId) {
    this.drawableResId = drawableResId;
  }
}

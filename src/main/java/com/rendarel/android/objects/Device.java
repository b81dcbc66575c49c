/*
 * Describes a registered device and turns raw fields into booleans: status is matched against the
 * strings "active" and "removed", and the push and SMS flags count as enabled only when they equal
 * 1.
 */
package com.rendarel.android.objects;

public class Device {
  public int id;
  public String deviceIdentifier;
  public String preferredService;
  public String status;
  public int isPushEnabled;
  public int isSmsEnabled;

  public String getDeviceIdentifier() {
    return deviceIdentifier != null ? deviceIdentifier : "";
  }

  public int getId() {
    return id;
  }

  public String getPreferredService() {
    return preferredService != null ? preferredService : "";
  }

  /**
   * A null status or any other value makes both isActive and isDeactivated return false, so a
   * device can be neither.
   */
  public boolean isActive() {
    return status != null && status.equals("active");
  }

  public boolean isDeactivated() {
    return status != null && status.equals("removed");
  }

  public boolean isPushEnabled() {
    return isPushEnabled == 1;
  }

  public boolean isSmsEnabled() {
    return isSmsEnabled == 1;
  }
}

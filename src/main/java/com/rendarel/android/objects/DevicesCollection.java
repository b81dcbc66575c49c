/*
 * List of devices that can pick out the entry whose identifier equals the one ResourceUtils
 * reports for the running device.
 */
package com.rendarel.android.objects;

import android.text.TextUtils;

import app.common.util.ResourceUtils;

import java.util.ArrayList;

public class DevicesCollection extends ArrayList<Device> {

  /**
   * Returns the first match in list order, or null when nothing matches or the list is empty;
   * entries with a null or empty identifier are skipped.
   */
  public Device findCurrentDevice() {
    String currentIdentifier = ResourceUtils.getDeviceIdentifier();
    Device currentDevice = null;
    for (int i = 0, maxSize = size(); i < maxSize; i++) {
      Device device = get(i);
      if (TextUtils.isEmpty(device.getDeviceIdentifier())) {
        continue;
      }
      if (device.getDeviceIdentifier().equals(currentIdentifier)) {
        currentDevice = device;
        break;
      }
    }
    return currentDevice;
  }
}

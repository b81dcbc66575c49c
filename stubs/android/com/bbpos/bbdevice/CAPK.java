// Stand-in for the BBPOS BBDevice Android SDK (com.bbpos.bbdevice), a vendor-distributed device SDK
// that no registry serves. There is no card reader here; the swiper layer names this class only in
// listener signatures, so it has no members.
package com.bbpos.bbdevice;

public class CAPK {
}

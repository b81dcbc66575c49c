/*
 * Picks audio settings for a card reader from the phone model, and runs blocking request and reply
 * exchanges with it. getSampleRate and getAudioSource check Build.MODEL against fixed lists and
 * static flags to choose 3000 or 11025 and MIC or DEFAULT, and bypassEnabled forces the second
 * choice. waitForResult and waitForAck each send one request through deviceTransport, then block
 * on lock until another thread notifies it, and return whatever lastResult holds by then.
 * checkAudioReady chains five such exchanges. All state is static and shared, so deviceTransport,
 * audioChannel, cardReader and appContext must be assigned before the methods that use them run.
 */
package com.bbpos.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import java.util.Locale;

public class DeviceModelChecker {
	/**
	 * Set to true only by enable in the code here.
	 */
	public static boolean cancelled;
	/**
	 * The outcome the waiting methods return; it is read right after lock is notified, so whoever
	 * notifies must write it first.
	 */
	public static boolean lastResult;
	private static boolean bypassEnabled;
	/**
	 * The only use here is finishSession, which calls resetAudioTrack on it.
	 */
	public static ConfigCallback cardReader;
	public static DeviceTransport deviceTransport;
	public static AudioPlayer audioChannel;
	/**
	 * Written by updateModeByte from flagC and frameLength.
	 */
	public static byte modeByte;
	public static boolean flagC;
	public static int frameLength;
	/**
	 * Offset below the maximum music volume that adjustVolume applies.
	 */
	public static int levelB;
	/**
	 * Needed by adjustVolume to reach AudioManager, so it must be non-null before that call.
	 */
	public static Context appContext;

	/**
	 * Monitor that waitForResult and waitForAck block on; one wait per request, with no timeout.
	 */
	private static final Object lock;
	private static boolean altModeEnabled;
	/**
	 * Latched to true when a wait ends with audioChannel.legacyDeviceSeen set; no method shown
	 * here clears it.
	 */
	private static boolean pending;
	
	private static final boolean debugMode;
	private static final boolean excludeF;
	private static final boolean bypassFlagH;
	private static final boolean excludeModelI;
	private static final boolean excludeModelJ;
	private static final boolean bypassFlagK;
	private static final boolean allowLegacyPath;
	private static final boolean excludeM;
	private static final boolean bypassFlagN;
	private static final boolean bypassFlagO;
	private static final boolean bypassFlagP;
	private static final boolean blockedOnRoot;

	/**
	 * Payload that waitForResult sends with sendRawData for each exchange.
	 */
	public static final byte[] challengeBytes;

	/**
	 * Marks the session cancelled before calling signalWaiter, so a thread released from the wait
	 * can see the flag.
	 */
	public static void enable() {
		cancelled = true;
		signalWaiter(false);
	}

	/**
	 * Clears legacyDeviceSeen before sending, so a flag left over from an earlier exchange can't
	 * be read as a reply to this one. If sendRawData fails, it returns false at once and never
	 * waits. Otherwise it blocks until lock is notified. It sends while holding lock, so a
	 * reply's notify, which needs lock, cannot come before the wait and be lost.
	 */
	public static boolean waitForResult() {
	    audioChannel.legacyDeviceSeen = false;
		synchronized (lock) {
	    if (!deviceTransport.sendRawData(challengeBytes))
	        return false;
			try {
			    // An interrupt only prints the trace and falls through, so the method still
			    // returns the current lastResult.
			    lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (audioChannel.legacyDeviceSeen)
		    pending = true;
		return lastResult;
	}
	
	/**
	 * Runs five exchanges and stops at the first false. It compares the cached bytes with a fixed
	 * three-byte value parsed from hex. Data ordered below that value uses waitForAck; any other
	 * data uses waitForResult.
	 */
	public static boolean checkAudioReady() {
	    byte[] cachedData = DeviceTransport.cachedData;
	    if (cachedData == null) {
	        // With no cached data, one ack is sent first, and the field is read again afterwards
	        // instead of the local copy, because that exchange may have filled it.
	        if (waitForAck()) {
	            if (compareBytes(DeviceTransport.cachedData, HexUtil.hexToBytes("070C64")) < 0) {
	                // Only four more acks here, because the probing ack above already counted as
	                // one: 1 + 4 = 5, the same total as in the cached branch.
	                for (int i = 0; i < 4; i++) {
	                    if (!waitForAck())
	                        return false;
	                }
	            }
	            else {
	                // Here the probing ack is not counted, so this path makes six exchanges in
	                // all: one ack and then five results.
	                for (int i = 0; i < 5; i++) {
	                    if (!waitForResult())
	                        return false;
	                }
	            }
	        }
	        else
	            return false;
	    }
	    else {
	        if (compareBytes(cachedData, HexUtil.hexToBytes("070C64")) < 0) {
                for (int i = 0; i < 5; i++) {
                    if (!waitForAck())
                        return false;
                }
            }
            else {
                for (int i = 0; i < 5; i++) {
                    if (!waitForResult())
                        return false;
                }
            }
	    }
	    return true;
	}

    /**
     * Maps flagC and frameLength to a mode code. The flagC value is always the other value plus
     * one: 2000 gives 3 or 2, 4000 gives 1 or 0, and any other length gives 0x11 or 0x10.
     */
    private static void updateModeByte() {
	    if (flagC) {
	        if (frameLength == 2000) {
	            modeByte = 3;
	        }
	        else if (frameLength == 4000) {
                modeByte = 1;
	        }
	        else {
                modeByte = 0x11;
            }
	    }
	    else {
	        if (frameLength == 2000) {
	            modeByte = 2;
	        }
	        else if (frameLength == 4000) {
                modeByte = 0;
	        }
	        else {
                modeByte = 0x10;
            }
	    }
	}

	/**
	 * Reinitialises the signal processor and then pauses 200 ms before anything else uses
	 * audioChannel. An interrupt only shortens that pause.
	 */
	private static void resetPlayer() {
		audioChannel.initSignalProcessor();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops playback and waits 200 ms. It starts playback again only while
	 * DeviceTransport.audioRecording is false, so a full restart takes about 400 ms.
	 */
	private static void restartPlayer() {
		audioChannel.stop();
		try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		if (!DeviceTransport.audioRecording) {
		    try {
                // Any exception from start is ignored, and the 200 ms pause still follows.
                audioChannel.start();
            } catch (Exception e) {

            }
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Works like waitForResult except that stopCardReader is the request; a false return from it
	 * skips the wait.
	 */
	public static boolean waitForAck() {
		audioChannel.legacyDeviceSeen = false;
        synchronized (lock) {
	    if (!deviceTransport.stopCardReader())
            return false;
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
		if (audioChannel.legacyDeviceSeen)
		    pending = true;
		return lastResult;
	}

	/**
	 * Sets the music stream volume to the maximum minus levelB, with no flags, so no volume UI is
	 * shown. For example, a maximum of 15 and a levelB of 3 give 12, and a levelB of 0 gives full
	 * volume.
	 */
	private static void adjustVolume() {
		AudioManager manager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - levelB, 0);
	}

	private static void finishSession() {
		cardReader.resetAudioTrack();
	}

	/**
	 * Returns false for every model and flag.
	 */
	private static boolean isSupported() {
	    return false;
	}

	// Models listed here (or any of the override flags) use the lower 3000 rate
	private static double getSampleRate() {
	    // Checked before the model list, so bypassEnabled gives 11025 even for a listed model or
	    // with a flag set.
	    if (bypassEnabled)
	        return 11025;

		// Each name must match the whole model string, ignoring case; only SC-01D at the end is a
		// substring test.
		String model = android.os.Build.MODEL;
		if (	model.equalsIgnoreCase("5860E")
				|| model.equalsIgnoreCase("7260A")
				|| model.equalsIgnoreCase("along82_tb_jb5")
				|| model.equalsIgnoreCase("C6603")
				|| model.equalsIgnoreCase("C771")
				|| model.equalsIgnoreCase("Che1-CL10")
				|| model.equalsIgnoreCase("Che1-CL20")
				|| model.equalsIgnoreCase("Coolpad 7290")
				|| model.equalsIgnoreCase("Coolpad 8017")
				|| model.equalsIgnoreCase("Coolpad 8970L")
				|| model.equalsIgnoreCase("DROID X2")
				|| model.equalsIgnoreCase("E5670")
				|| model.equalsIgnoreCase("F-05E")
				|| model.equalsIgnoreCase("GN151")
				|| model.equalsIgnoreCase("GN800")
				|| model.equalsIgnoreCase("GT-I8160")
				|| model.equalsIgnoreCase("GT-I8250")
				|| model.equalsIgnoreCase("GT-I9208")
				|| model.equalsIgnoreCase("GT-S6102")
				|| model.equalsIgnoreCase("HTC6435LVW")
				|| model.equalsIgnoreCase("HTC 5088")
				|| model.equalsIgnoreCase("HTC 603e")
				|| model.equalsIgnoreCase("HTC 7088")
				|| model.equalsIgnoreCase("HTC M8St")
				|| model.equalsIgnoreCase("HTC One S")
				|| model.equalsIgnoreCase("HTC One X")
				|| model.equalsIgnoreCase("HTC Z560e")
				|| model.equalsIgnoreCase("HUAWEI G6-C00")
				|| model.equalsIgnoreCase("HUAWEI G630-T00")
				|| model.equalsIgnoreCase("HUAWEI MT1-U06")
				|| model.equalsIgnoreCase("HUAWEI T8300")
				|| model.equalsIgnoreCase("HUAWEI U8815")
				|| model.equalsIgnoreCase("HUAWEI U8825D")
				|| model.equalsIgnoreCase("HUAWEI Y320-U151")
				|| model.equalsIgnoreCase("HUAWEI-M835")
				|| model.equalsIgnoreCase("Huawei-U8665")
				|| model.equalsIgnoreCase("K-Touch Tou ch3")
				|| model.equalsIgnoreCase("K-Touch U81t")
				|| model.equalsIgnoreCase("Lenovo A298t")
				|| model.equalsIgnoreCase("Lenovo A320t")
				|| model.equalsIgnoreCase("Lenovo A360")
				|| model.equalsIgnoreCase("Lenovo A65")
				|| model.equalsIgnoreCase("Lenovo A690")
				|| model.equalsIgnoreCase("Lenovo A710e")
				|| model.equalsIgnoreCase("Lenovo A765e")
				|| model.equalsIgnoreCase("Lenovo A788t")
				|| model.equalsIgnoreCase("Lenovo A828t")
				|| model.equalsIgnoreCase("Lenovo K30-T")
				|| model.equalsIgnoreCase("Lenovo K800")
				|| model.equalsIgnoreCase("Lenovo K860")
				|| model.equalsIgnoreCase("Lenovo S850t")
				|| model.equalsIgnoreCase("Lenovo S880i")
				|| model.equalsIgnoreCase("Lenovo S899T")
				|| model.equalsIgnoreCase("Lenovo S930")
				|| model.equalsIgnoreCase("LG-F240L")
				|| model.equalsIgnoreCase("LT18i")
				|| model.equalsIgnoreCase("LT22i")
				|| model.equalsIgnoreCase("MI 2S")
				|| model.equalsIgnoreCase("MI 2SC")
				|| model.equalsIgnoreCase("MOTWX435KT")
				|| model.equalsIgnoreCase("Mswipe")
				|| model.equalsIgnoreCase("MT620")
				|| model.equalsIgnoreCase("MT865")
				|| model.equalsIgnoreCase("MX4 Pro")
				|| model.equalsIgnoreCase("MyPhone Rio Craze 3G")
				|| model.equalsIgnoreCase("PAP3400DUO")
				|| model.equalsIgnoreCase("Prism")
				|| model.equalsIgnoreCase("R819T")
				|| model.equalsIgnoreCase("SGH-T679")
				|| model.equalsIgnoreCase("SM-T111M")
				|| model.equalsIgnoreCase("SM-T331")
				|| model.equalsIgnoreCase("T9200")
				|| model.equalsIgnoreCase("TC55")
				|| model.equalsIgnoreCase("TCLW989")
				|| model.equalsIgnoreCase("T-Mobile myTouch 3G Slide")
			    || model.equalsIgnoreCase("TOOKY T1982")
			    || model.equalsIgnoreCase("U8510")
				|| model.equalsIgnoreCase("U9500")
				|| model.equalsIgnoreCase("vivo S7t")
				|| model.equalsIgnoreCase("vivo X710L")
				|| model.equalsIgnoreCase("vivo Y1")
				|| model.equalsIgnoreCase("vivo Y15T")
				|| model.equalsIgnoreCase("XT882")
			    || model.equalsIgnoreCase("ZTE Grand S")
			    || model.equalsIgnoreCase("ZTE N9120")
			    || model.equalsIgnoreCase("ZTE Q505T")
			    || model.equalsIgnoreCase("ZTE Q705U")
				|| model.equalsIgnoreCase("ZTE U788+")
				|| model.equalsIgnoreCase("ZTE U807")
				|| model.equalsIgnoreCase("ZTE U817")
				|| model.equalsIgnoreCase("ZTE U880F1")
				|| model.equalsIgnoreCase("ZTE U880s")
				|| model.equalsIgnoreCase("ZTE U970")
				|| model.equalsIgnoreCase("ZTE V988")
				|| model.equalsIgnoreCase("ZTE-T U812")
				|| model.equalsIgnoreCase("V.35")
				|| model.equalsIgnoreCase("XT1008")
				|| model.equalsIgnoreCase("HTC 8088")
				|| model.equalsIgnoreCase("HTC M8Sw")
				|| model.equalsIgnoreCase("HTC M9pw")
				|| model.equalsIgnoreCase("HTC D826d")
				|| model.equalsIgnoreCase("YQ601")
				|| model.equalsIgnoreCase("Lenovo Z90-7")
				|| model.equalsIgnoreCase("8681-M02")
				|| model.equalsIgnoreCase("PRO 5")
				|| model.equalsIgnoreCase("ASUS_Z007")
				|| model.equalsIgnoreCase("SAMSUNG-SGH-I547")
				|| model.equalsIgnoreCase("Lenovo A2010-a")
				|| model.equalsIgnoreCase("HUAWEI TAG-AL00")
				|| model.equalsIgnoreCase("LG-H860")
				|| model.equalsIgnoreCase("ZUK Z2131")
				|| model.equalsIgnoreCase("HTC M10u")
				|| model.equalsIgnoreCase("GN8003")
				|| model.equalsIgnoreCase("MX6")
				|| model.equalsIgnoreCase("M1 E")
				|| model.equalsIgnoreCase("LG-F600L")
				|| model.equalsIgnoreCase("Redmi Pro")
				|| model.equalsIgnoreCase("MI MAX")
				|| model.equalsIgnoreCase("Redmi Note 4")
				|| model.equalsIgnoreCase("SM-T713")
				|| model.equalsIgnoreCase("PRO 6s")
				|| model.equalsIgnoreCase("Pixel XL")
				|| model.equalsIgnoreCase("Pixel")
				|| model.equalsIgnoreCase("DX686")
				|| model.equalsIgnoreCase("LF5017")
				|| model.equalsIgnoreCase("LG-SU660")
				|| model.equalsIgnoreCase("IM-100S")
				|| model.equalsIgnoreCase("LG-F240S")
				|| model.equalsIgnoreCase("LG-F650S")
				|| model.equalsIgnoreCase("LG-F200S")
				|| model.equalsIgnoreCase("LGM-K121S")
				|| model.equalsIgnoreCase("SHV-E140S")
				|| model.equalsIgnoreCase("TG-L800S")
				|| model.equalsIgnoreCase("LG-F510S")
				|| model.equalsIgnoreCase("IM-A900S")
				|| model.equalsIgnoreCase("SHV-E120S")
				|| model.equalsIgnoreCase("SM-A710S")
				|| model.equalsIgnoreCase("IM-A760S")
				|| model.equalsIgnoreCase("SM-J500N0")
				|| model.equalsIgnoreCase("LG-H320")
				|| model.equalsIgnoreCase("HTC Desire 826 dual sim")
				|| debugMode
				|| bypassFlagK
				|| allowLegacyPath
				|| blockedOnRoot
				|| excludeM
				|| bypassFlagN
				|| bypassFlagO
				|| bypassFlagP
                || model.toUpperCase(Locale.ENGLISH).contains("SC-01D")
				) {
			return 3000;
		}
		else if (altModeEnabled) {
			return 3000;
		}
		return 11025;
	}
	
	// Models listed here (or any of the override flags) record from the microphone source
	private static int getAudioSource() {
	    // As in getSampleRate, bypassEnabled takes precedence over every model and flag.
	    if (bypassEnabled)
	        return MediaRecorder.AudioSource.DEFAULT;

        String model = android.os.Build.MODEL;
		if (	model.equalsIgnoreCase("A500") ||
				model.equalsIgnoreCase("ADR6410LVW") ||
				model.equalsIgnoreCase("Coolpad 5952") ||
				model.equalsIgnoreCase("DROID2") ||
				model.equalsIgnoreCase("F-05D") ||
				model.equalsIgnoreCase("GHONG W100") ||
				model.equalsIgnoreCase("GT-I8250") ||
				model.equalsIgnoreCase("GT-S5360B") ||
				model.equalsIgnoreCase("H30-C00") ||
				model.equalsIgnoreCase("HM 1SW") ||
				model.equalsIgnoreCase("HTC 8060") ||
				model.equalsIgnoreCase("HTC M8t") ||
				model.equalsIgnoreCase("HTC_M8x") ||
				model.equalsIgnoreCase("HTC One") ||
				model.equalsIgnoreCase("HTC X920e") ||
				model.equalsIgnoreCase("Hyundai H6") ||
				model.equalsIgnoreCase("K-Touch Tou ch 1") ||
				model.equalsIgnoreCase("K-Touch U9") ||
				model.equalsIgnoreCase("Lenovo A278t") ||
				model.equalsIgnoreCase("Lenovo A288t") ||
				model.equalsIgnoreCase("Lenovo A360t") ||
				model.equalsIgnoreCase("Lenovo A520") ||
				model.equalsIgnoreCase("Lenovo A590") ||
				model.equalsIgnoreCase("Lenovo A820t") ||
				model.equalsIgnoreCase("Lenovo B6000-H") ||
				model.equalsIgnoreCase("Lenovo K900") ||
				model.equalsIgnoreCase("Lenovo P70") ||
				model.equalsIgnoreCase("Lenovo S720") ||
				model.equalsIgnoreCase("LG-P970") ||
				model.equalsIgnoreCase("LT26i") ||
				model.equalsIgnoreCase("LT28at") ||
				model.equalsIgnoreCase("LT30at") ||
				model.equalsIgnoreCase("M030") ||
				model.equalsIgnoreCase("M031") ||
				model.equalsIgnoreCase("MediaPad 7 Youth") ||
				model.equalsIgnoreCase("MediaPad X1 7.0") ||
				model.equalsIgnoreCase("MI 4LTE") ||
				model.equalsIgnoreCase("Milestone 2") ||
				model.equalsIgnoreCase("MT680") ||
				model.equalsIgnoreCase("R801") ||
				model.equalsIgnoreCase("S36h") ||
				model.equalsIgnoreCase("TOOKY T1982") ||
				model.equalsIgnoreCase("VS840 4G") ||
				model.equalsIgnoreCase("VS930 4G") ||
				model.equalsIgnoreCase("VTAB1008") ||
				model.equalsIgnoreCase("XM50t") ||
				model.equalsIgnoreCase("ZTE U985") ||
				model.equalsIgnoreCase("PMID705GTV") ||
				model.equalsIgnoreCase("X800+") ||
				(model.equalsIgnoreCase("KFFOWI") && android.os.Build.MANUFACTURER.equalsIgnoreCase("amzn")) ||
				model.equalsIgnoreCase("Lenovo TAB 2 A10-70F")
				|| excludeF
				|| bypassFlagH
				|| excludeModelJ
				) {
			return MediaRecorder.AudioSource.MIC;
		}
		return MediaRecorder.AudioSource.DEFAULT;
	}

	/**
	 * Returns 0 whatever bypassEnabled holds.
	 */
	private static int getDefaultMode() {
		boolean bypass = bypassEnabled;
		return 0;
	}
}

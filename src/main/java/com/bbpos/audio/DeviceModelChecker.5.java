/*
 * Maps the running device's Build.MODEL, and in one method also Build.MANUFACTURER, to an int or
 * boolean through ordered, case-insensitive string matches. In each method the first matching
 * branch wins, so a model listed in several branches gets the earliest value. All three methods
 * read the static flags below, which either replace the model checks or force a particular branch.
 * No method here changes those flags, so each result depends only on the flags and the build
 * constants at the moment of the call.
 */
package com.bbpos.audio;
import android.os.Build;

// Picks device-specific values and special-case behaviour from the device model and manufacturer.
public class DeviceModelChecker {
	
	/**
	 * When true, every method skips the model checks and returns its final value: false, 16 and 1.
	 */
	private static boolean bypassEnabled;
	/**
	 * Read only by getChunkSizeFallback, where false (the default for an unassigned static
	 * boolean) is enough to return 25.
	 */
	private static boolean connected;
	private static boolean allowLegacyPath;
	/**
	 * excludeM and bypassFlagN, O and P each force 50 in getChunkSizeForModel, and bypassFlagT
	 * forces 25, but only when no earlier 100, 75 or 50 branch has already matched.
	 */
	private static boolean excludeM;
	private static boolean bypassFlagN;
	private static boolean bypassFlagO;
	private static boolean bypassFlagP;
	private static boolean bypassFlagT;

	
	/**
	 * True for six listed models compared without regard to case, so a model string of "gt-s5820"
	 * also matches.
	 */
	private static boolean isSpecialModel() {
		if (bypassEnabled) {
			return false;
		}
		
		return Build.MODEL.equalsIgnoreCase("GT-I8250") || Build.MODEL.equalsIgnoreCase("GT-S5820") ||
				Build.MODEL.equalsIgnoreCase("GT-S6102") || Build.MODEL.equalsIgnoreCase("SPH-D600") ||
				Build.MODEL.equalsIgnoreCase("SPH-M830") || Build.MODEL.equalsIgnoreCase("SPH-M950");
	}
	
	private static int getChunkSizeForModel() {
		if (bypassEnabled) {
			return 16;
		}
		
		// Branches are tested top to bottom and the first match decides; "GT-S6102", for example,
		// gets 50 here and is also true in isSpecialModel.
		if (Build.MODEL.equalsIgnoreCase("HTC 603e") || Build.MODEL.equalsIgnoreCase("2014817")) {
			return 100;
		} else if (Build.MODEL.equalsIgnoreCase("DROID3")) {
			return 100;
		} else if (Build.MODEL.equalsIgnoreCase("M578C")) {
			return 75;
		} else if (Build.MODEL.equalsIgnoreCase("C771") || Build.MODEL.equalsIgnoreCase("GT-S6102") || Build.MODEL.equalsIgnoreCase("HTC 9060") || 
				Build.MODEL.equalsIgnoreCase("HTC D610t") || Build.MODEL.equalsIgnoreCase("HTC D816t") ||
				Build.MODEL.equalsIgnoreCase("HTC D820u") || Build.MODEL.equalsIgnoreCase("HTC One") ||
				Build.MODEL.equalsIgnoreCase("HTC X920e") || Build.MODEL.equalsIgnoreCase("Lenovo K900") || 
				Build.MODEL.equalsIgnoreCase("M9") || Build.MODEL.equalsIgnoreCase("MT620") ||
				Build.MODEL.equalsIgnoreCase("vivo X5V") || Build.MODEL.equalsIgnoreCase("ZTE-T U880") ||
				Build.MODEL.equalsIgnoreCase("L823") || Build.MODEL.equalsIgnoreCase("SM-A8000") || 
				Build.MODEL.equalsIgnoreCase("2014011") || Build.MODEL.equalsIgnoreCase("HTC M8d") ||
				Build.MODEL.equalsIgnoreCase("m2") || Build.MODEL.equalsIgnoreCase("SM-A5100") || 
				Build.MODEL.equalsIgnoreCase("m3") || Build.MODEL.equalsIgnoreCase("Pixel XL") ||
				Build.MODEL.equalsIgnoreCase("Pixel") || Build.MODEL.equalsIgnoreCase("SM-N920K") ||
				Build.MODEL.equalsIgnoreCase("LG-H320") || excludeM || bypassFlagN || bypassFlagO || bypassFlagP) {
			return 50;
		} else if (Build.MODEL.equalsIgnoreCase("vivo X1") || Build.MODEL.equalsIgnoreCase("M1") || 
				Build.MODEL.equalsIgnoreCase("R833T") || Build.MODEL.equalsIgnoreCase("SCH-i889") ||
				Build.MODEL.equalsIgnoreCase("SM-A700FD") || Build.MODEL.equalsIgnoreCase("SM-G5108Q") ||
				Build.MODEL.equalsIgnoreCase("XT1032") || Build.MODEL.equalsIgnoreCase("XT1092") ||
				Build.MODEL.equalsIgnoreCase("MotoE2") || Build.MODEL.equalsIgnoreCase("HTC M9pw") ||
				Build.MODEL.equalsIgnoreCase("XT1079") || Build.MODEL.equalsIgnoreCase("MotoE2") ||				
				Build.MODEL.equalsIgnoreCase("MediaPad 10 Link+") || Build.MODEL.equalsIgnoreCase("SM-G9300") ||
				Build.MODEL.equalsIgnoreCase("IM-100S") || Build.MODEL.equalsIgnoreCase("LG-F240S") ||
				Build.MODEL.equalsIgnoreCase("LG-F650S") || Build.MODEL.equalsIgnoreCase("LG-F200S") ||
				Build.MODEL.equalsIgnoreCase("LGM-K121S") || Build.MODEL.equalsIgnoreCase("SHV-E140S") ||
				Build.MODEL.equalsIgnoreCase("TG-L800S") || Build.MODEL.equalsIgnoreCase("SM-T350") ||
				bypassFlagT) {
			return 25;
		} else {
			// Reached by any unlisted model when excludeM and every bypassFlag are false.
			return 16;
		}
	}
	
	private static int getChunkSizeFallback() {
		if (bypassEnabled) {
			return 1;
		}
		
		// Order matters here: "HTC 603e" returns 75 even if Build.MANUFACTURER is HTC, which would
		// otherwise lead to the 25 branch below.
		if (Build.MODEL.equalsIgnoreCase("R819T")) {
			return 100;
		} else if (Build.MODEL.equalsIgnoreCase("HTC 603e")) {
			return 75;
		} else if (Build.MODEL.equalsIgnoreCase("GT-I9128") || Build.MODEL.equalsIgnoreCase("HTC One X+") ||
				Build.MODEL.equalsIgnoreCase("HTC One S") || Build.MODEL.equalsIgnoreCase("HTC Desire EYE") ||
				Build.MODEL.equalsIgnoreCase("Lenovo TAB 2 A10-70F")) {
			return 50;
		} else if (Build.MODEL.equalsIgnoreCase("2013023") || 
				Build.MODEL.equalsIgnoreCase("C8800") || Build.MODEL.equalsIgnoreCase("Che1-CL10") ||
				Build.MODEL.equalsIgnoreCase("G630-U20") || Build.MODEL.equalsIgnoreCase("GT-P5210") ||
				Build.MODEL.equalsIgnoreCase("GT-S6810L") || Build.MODEL.equalsIgnoreCase("HTC One X") ||
				Build.MODEL.equalsIgnoreCase("HTC One_M8") || Build.MODEL.equalsIgnoreCase("HTC S720t") ||
				Build.MODEL.equalsIgnoreCase("HTC T329t") || Build.MODEL.equalsIgnoreCase("HTC T528t") || 
				Build.MODEL.equalsIgnoreCase("HTC6435LVW") || Build.MODEL.equalsIgnoreCase("HUAWEI Y320-U151") ||
				Build.MODEL.equalsIgnoreCase("LG-D855") || Build.MODEL.equalsIgnoreCase("LG-E975") ||
				Build.MODEL.equalsIgnoreCase("Lenovo A320t") || Build.MODEL.equalsIgnoreCase("Lenovo A788t") ||
				Build.MODEL.equalsIgnoreCase("MI 3") || Build.MODEL.equalsIgnoreCase("SGH-T679") ||
				Build.MODEL.equalsIgnoreCase("SM-G3502I") || Build.MODEL.equalsIgnoreCase("vivo X5V") ||
				Build.MODEL.equalsIgnoreCase("vivo Y15T") || Build.MODEL.equalsIgnoreCase("SM-E7000") ||
				Build.MODEL.equalsIgnoreCase("V.35") || Build.MODEL.equalsIgnoreCase("XT1008") ||
				Build.MODEL.equalsIgnoreCase("HTC 8088") || Build.MODEL.equalsIgnoreCase("HTC M8Sw") ||
				Build.MODEL.equalsIgnoreCase("HTC M9pw") || Build.MODEL.equalsIgnoreCase("A51") ||
				Build.MODEL.equalsIgnoreCase("Nexus 6P") || 
				(Build.MODEL.equalsIgnoreCase("KFFOWI") && Build.MANUFACTURER.equalsIgnoreCase("Amazon")) || 
				(Build.MODEL.equalsIgnoreCase("KFFOWI") && Build.MANUFACTURER.equalsIgnoreCase("amzn") ||
				Build.MODEL.equalsIgnoreCase("HM NOTE 1S") ||
				Build.MODEL.equalsIgnoreCase("ONEPLUS A3000") ||
				Build.MODEL.equalsIgnoreCase("SM-G530F") ||
				Build.MODEL.equalsIgnoreCase("SM-J110M") ||
				Build.MODEL.equalsIgnoreCase("MI MAX") ||
				Build.MODEL.equalsIgnoreCase("Pixel XL") ||
				Build.MODEL.equalsIgnoreCase("Pixel") ||
				Build.MODEL.equalsIgnoreCase("PRO 6 Plus")) ||
				Build.MANUFACTURER.equalsIgnoreCase("Huawei") || Build.MANUFACTURER.equalsIgnoreCase("HTC") ||
				Build.MANUFACTURER.equalsIgnoreCase("Lenovo") || Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") ||
				allowLegacyPath || !connected) {
			// Because && binds tighter than ||, the "amzn" group reads as (KFFOWI and amzn) or any
			// of the models listed after it, so those models match whatever the manufacturer;
			// every Huawei, HTC, Lenovo or Xiaomi device also lands here, as does allowLegacyPath
			// being true or connected being false.
			return 25;
		} else {
			// Reached only when connected is true, allowLegacyPath is false and neither the model
			// nor the manufacturer matched any list.
			return 1;
		}
	}

}

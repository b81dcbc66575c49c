/*
 * Chooses per-device audio decoding settings by comparing the Android build model against fixed
 * lists of model names. Each private method reads Build.MODEL again on every call. It matches
 * whole names, ignoring case, so "pixel" matches the listed "Pixel" but "Pixel 2" does not. The
 * three lookups are independent: one picks a PulseDecoder.DecoderType, one gives a yes/no
 * membership answer, and one returns a small integer code. All three share the static
 * bypassEnabled switch. When it is true, each lookup returns what an unlisted model would get,
 * without reading the model at all.
 */
package com.bbpos.audio;
import android.os.Build;

public class DeviceModelChecker {

	private static final String MODEL = Build.MODEL;

	/**
	 * Not final, so it can change at run time. Each lookup tests it on every call rather than
	 * caching a result, so a change takes effect on the next call.
	 */
	private static boolean bypassEnabled;

	/**
	 * Read only by getModelFlagCode, where a true value forces the result 34 for every model.
	 */
	private static final boolean blockedOnRoot = false;
	/**
	 * Like blockedOnRoot, a true value makes getModelFlagCode return 34 whatever the model is.
	 */
	private static final boolean bypassFlagS = false;

	/**
	 * Returns DiffNew4K for the five listed models and NORMAL for every other model. For example,
	 * a device reporting "lt22i" matches "LT22i" and gets DiffNew4K.
	 */
	private static PulseDecoder.DecoderType getDisplayModeForModel() {
		
		// The bypass yields NORMAL, the same result as any unlisted model.
		if(bypassEnabled) return PulseDecoder.DecoderType.NORMAL;
		
		String model = Build.MODEL;
		
		if (model.equalsIgnoreCase("along82_tb_jb5") || 
				model.equalsIgnoreCase("LT22i") ||
				model.equalsIgnoreCase("MT27i") || 
				model.equalsIgnoreCase("ST25i") ||
				model.equalsIgnoreCase("E2104")) {
			return PulseDecoder.DecoderType.DiffNew4K;
		}
		else {
			return PulseDecoder.DecoderType.NORMAL;
		}
	}
	
	private static boolean isKnownLegacyModel() {
		// With the bypass on, every device is reported as not in the list.
		if(bypassEnabled) return false;
		
		String model = Build.MODEL;
		// A model may appear in several lists. "ST25i" is here and also selects DiffNew4K in
		// getDisplayModeForModel, and "GT-I9050" also yields 34 from getModelFlagCode, so the
		// three answers must be read separately.
		return (model.equalsIgnoreCase("Coolpad 8076D") ||
	            model.equalsIgnoreCase("DROID Pro") ||
	            model.equalsIgnoreCase("DROID RAZR HD") ||
	            model.equalsIgnoreCase("DROID X2") ||
	            model.equalsIgnoreCase("droid2") ||
	            model.equalsIgnoreCase("DROIDX") ||
	            model.equalsIgnoreCase("GT-I9050") ||
	            model.equalsIgnoreCase("GT-I9200") ||
	            model.equalsIgnoreCase("HTC T329t") ||
	            model.equalsIgnoreCase("HTC T528w") ||
	            model.equalsIgnoreCase("LG-F200L") ||
	            model.equalsIgnoreCase("LG-P920") ||
	            model.equalsIgnoreCase("MB525") ||
	            model.equalsIgnoreCase("MB612") ||
	            model.equalsIgnoreCase("MB855") ||
	            model.equalsIgnoreCase("mb860") ||
	            model.equalsIgnoreCase("ME525+") ||
	            model.equalsIgnoreCase("ME600") ||
	            model.equalsIgnoreCase("ME722") ||
	            model.equalsIgnoreCase("MI 2SC") ||
	            model.equalsIgnoreCase("milestone") ||
	            model.equalsIgnoreCase("Motorola Electrify") ||
	            model.equalsIgnoreCase("MT620") ||
	            model.equalsIgnoreCase("MT680") ||
	            model.equalsIgnoreCase("MT870") ||
	            model.equalsIgnoreCase("Q10") ||
	            model.equalsIgnoreCase("SGH-T769") ||
	            model.equalsIgnoreCase("ST25i") ||
	            model.equalsIgnoreCase("X909T") ||
	            model.equalsIgnoreCase("XT1058") ||
	            model.equalsIgnoreCase("XT1092") ||
	            model.equalsIgnoreCase("XT702") ||
	            model.equalsIgnoreCase("XT800") ||
	            model.equalsIgnoreCase("XT882") ||
	            model.equalsIgnoreCase("ZTE Grand S") ||
	            model.equalsIgnoreCase("ZTE U880F1") ||
	            model.equalsIgnoreCase("ZTE V988") ||
	            model.equalsIgnoreCase("A51") ||
	            model.equalsIgnoreCase("Lenovo Z90-7") ||
	            model.equalsIgnoreCase("A31c") || 
	            model.equalsIgnoreCase("LG-H950") ||
	            model.equalsIgnoreCase("ZUK Z2131"));
	}
	
	// Returns a per-model code, or 0 when no listed model matches
	private static int getModelFlagCode() {
		// Zero is also the result for an unlisted model, so the returned value alone does not show
		// whether the bypass was on or the model simply did not match.
		if(bypassEnabled) return 0;
		
		String model = Build.MODEL;
	   // Branches are tested in order and the first match wins. blockedOnRoot and bypassFlagS sit
	   // at the end of this first condition, so either flag being true returns 34 even for "YUSUN
	   // LA2-W" or "MX5", which would otherwise get 46 or 32. "KFFOWI" matches only when the
	   // manufacturer is also "Amazon" or "amzn", ignoring case.
	   if (model.equalsIgnoreCase("GHONG W100") ||
	            model.equalsIgnoreCase("GT-I8268") ||
	            model.equalsIgnoreCase("GT-I9050") ||
	            model.equalsIgnoreCase("GT-I9168I") ||
	            model.equalsIgnoreCase("GT-S6102") ||
	            model.equalsIgnoreCase("HUAWEI T8300") ||
	            model.equalsIgnoreCase("Lenovo A366t") ||
	            model.equalsIgnoreCase("LNV-Lenovo A380e") ||
	            model.equalsIgnoreCase("MT620") ||
	            model.equalsIgnoreCase("SCH-R680") ||
	            model.equalsIgnoreCase("vivo X510t") ||
	            model.equalsIgnoreCase("VS930 4G") ||
	            model.equalsIgnoreCase("XT390") ||
	            model.equalsIgnoreCase("Lenovo X2Pt5") ||
	            model.equalsIgnoreCase("M5") ||
	            model.equalsIgnoreCase("C800") ||
	            model.equalsIgnoreCase("vivo Y927") ||
	            model.equalsIgnoreCase("ASUS_Z00AD") ||
	            model.equalsIgnoreCase("HUAWEI G630-U00") ||
	            model.equalsIgnoreCase("M463C") ||
	            model.equalsIgnoreCase("SM-N916S") ||
	            model.equalsIgnoreCase("HTC M8Sw") ||
	            model.equalsIgnoreCase("HTC M9pw") ||
	            model.equalsIgnoreCase("YQ601") ||
	            model.equalsIgnoreCase("D2004") ||
	            model.equalsIgnoreCase("X800+") ||
	            model.equalsIgnoreCase("vivo Y613F") ||
	            model.equalsIgnoreCase("HTC E9pw") ||
	            model.equalsIgnoreCase("SCL-AL00") ||
	            model.equalsIgnoreCase("A51") ||
	            model.equalsIgnoreCase("Lenovo Z90-7") ||
	            model.equalsIgnoreCase("8676-A01") ||
	            model.equalsIgnoreCase("G620S-UL00") ||
	            model.equalsIgnoreCase("8681-M02") ||
	            model.equalsIgnoreCase("m2") ||
	            model.equalsIgnoreCase("A31c") ||
	            model.equalsIgnoreCase("X1 7.0") ||
	            model.equalsIgnoreCase("ZTE Q806T") ||
	            (model.equalsIgnoreCase("KFFOWI") && Build.MANUFACTURER.equalsIgnoreCase("Amazon")) ||
	            (model.equalsIgnoreCase("KFFOWI") && Build.MANUFACTURER.equalsIgnoreCase("amzn")) ||
	   			model.equalsIgnoreCase("HM NOTE 1S") ||
	   			model.equalsIgnoreCase("vivo Y33") ||
	   			model.equalsIgnoreCase("HUAWEI SC-UL10") || 
	   			model.equalsIgnoreCase("Letv X500") ||
	   			model.equalsIgnoreCase("m1 metal") ||
	   			model.equalsIgnoreCase("X900") ||
	   			model.equalsIgnoreCase("LG-H950") ||
	   			model.equalsIgnoreCase("SM-A9000") ||
	   			model.equalsIgnoreCase("SAMSUNG-SGH-I547") ||
	   			model.equalsIgnoreCase("1501_M02") ||
	   			model.equalsIgnoreCase("HTC Desire 530") || 
	   		  	model.equalsIgnoreCase("HUAWEI TAG-AL00") ||
	   		  	model.equalsIgnoreCase("NX529J") ||
	   		  	model.equalsIgnoreCase("LG-H860") ||
	   			model.equalsIgnoreCase("m3") ||
	   			model.equalsIgnoreCase("IM-A840S") ||
	   			model.equalsIgnoreCase("ZUK Z2131") ||
	   			model.equalsIgnoreCase("ONEPLUS A3000") ||
	   			model.equalsIgnoreCase("HTC M10u") ||
	   			model.equalsIgnoreCase("MX6") ||
	   			model.equalsIgnoreCase("M1 E") ||
	   			model.equalsIgnoreCase("Le X820") ||
	   			model.equalsIgnoreCase("LG-F600L") ||
	   			model.equalsIgnoreCase("SM-J110M") ||
	   			model.equalsIgnoreCase("Redmi Pro") ||
	   			model.equalsIgnoreCase("MI MAX") ||
	   			model.equalsIgnoreCase("Redmi Note 4") ||
	   			model.equalsIgnoreCase("SM-T713") ||
	   			model.equalsIgnoreCase("PRO 6s") ||
	   			model.equalsIgnoreCase("Pixel XL") ||
	   			model.equalsIgnoreCase("Pixel") ||
	   			model.equalsIgnoreCase("DX686") ||
	   			model.equalsIgnoreCase("LF5017") ||
	   			model.equalsIgnoreCase("LG-F160S") ||
	   			model.equalsIgnoreCase("LG-SU660") ||
	   			model.equalsIgnoreCase("IM-A850S") ||
	   			model.equalsIgnoreCase("IM-A870S") ||
	   			model.equalsIgnoreCase("SHV-E120S") ||
	   			model.equalsIgnoreCase("SHV-E170S") ||
	   			model.equalsIgnoreCase("SM-A700S") ||
	   			model.equalsIgnoreCase("TG-L900S") ||
	   			model.equalsIgnoreCase("LG-F240S") ||
	   			model.equalsIgnoreCase("LG-F650S") ||
	   			model.equalsIgnoreCase("LG-F200S") ||
	   			model.equalsIgnoreCase("LGM-K121S") ||
	   			model.equalsIgnoreCase("SHV-E140S") ||
	   			model.equalsIgnoreCase("TG-L800S") ||
	   			model.equalsIgnoreCase("LG-F510S") ||
	   			model.equalsIgnoreCase("IM-A900S") ||
	   			model.equalsIgnoreCase("SM-A710S") ||
	   			model.equalsIgnoreCase("IM-A760S") ||
	   			model.equalsIgnoreCase("SM-J500N0") || 
	   			model.equalsIgnoreCase("V.35") || 
	   			model.equalsIgnoreCase("LG-H320") || 
	   			model.equalsIgnoreCase("HTC Desire 826 dual sim") || 
	   			blockedOnRoot || bypassFlagS) {
				// 34 is 32 + 2, so it carries the same 32 bit as the third group plus one more
				// bit.
				return 34; // 00100010
			}
		else if (model.equalsIgnoreCase("YUSUN LA2-W")) {
			// 46 is 32 + 8 + 4 + 2, which includes every bit set in 34 plus two more.
			return 46; // 00101110
		}
		else if (model.equalsIgnoreCase("MX5") ||
	            model.equalsIgnoreCase("X600") ||
	            model.equalsIgnoreCase("XT1008") ||
	            model.equalsIgnoreCase("XT1095")) {
			// Only the 32 bit is set for these four models, none of which appear in the first
			// group.
			return 32; // 00100000
		}
	    else {
	        // Reached only when bypassEnabled, blockedOnRoot and bypassFlagS are all false and no
	        // listed name matches.
	        return 0;
	    }
	}

}

/*
 * Decides which numbered device model type the running Android device belongs to, using only
 * static state and values from android.os.Build. The single method reads Build.MODEL, and in one
 * group also Build.MANUFACTURER. It compares the model, ignoring case, against fixed groups of
 * names tested in a fixed order, and returns the number tied to the first group that matches.
 * Static boolean flags are OR'd into some groups so they can force a type without any name match.
 * bypassEnabled short-circuits everything, and defaultTypeZeroFlag with fallbackEnabled settles
 * the result for models in no list. The only possible results are 0, 1, 2, 3, 4, 5, 6 and 8, so 7
 * is never returned.
 */
package com.bbpos.audio;
import android.os.Build;

/**
 * Has no instance state; every field is static, so one setting of a flag applies to every caller
 * in the process. Each call repeats all comparisons up to the matching group and caches nothing,
 * so flag values are read fresh every time.
 */
public class DeviceModelChecker {
	/**
	 * When true, getDeviceModelType returns 2 at once, before any model name or other flag is
	 * looked at. It starts false, the default for a static boolean.
	 */
	private static boolean bypassEnabled;
	/**
	 * Read only when the model matched no group and defaultTypeZeroFlag is false: true then gives
	 * 2 and false gives 0. It starts as true, so unlisted models get 2 unless it is cleared.
	 */
	private static boolean fallbackEnabled = true;
	private static final String MODEL = Build.MODEL;
	/**
	 * Together with typeOneHardwareFlag, forces result 1, but only for devices that matched none
	 * of the groups returning 0, 8, 6, 5, 4, 3 and 2.
	 */
	private static final boolean typeOneDeviceFlag = false;
	/**
	 * One of four flags OR'd into the first group. Any of them being true yields 0 whatever the
	 * model name is, because that group is tested right after the bypass check.
	 */
	private static final boolean typeZeroDeviceFlag = false;
	/**
	 * Has the same narrow reach as typeOneDeviceFlag: it is checked only in the last named group,
	 * which returns 1.
	 */
	private static final boolean typeOneHardwareFlag = false;
	/**
	 * Same effect as typeZeroDeviceFlag: when true, the result is 0 for every model unless
	 * bypassEnabled is set.
	 */
	private static final boolean typeZeroHardwareFlag = false;
	/**
	 * Applies only to models that matched no group and no forcing flag. When true it gives 0 even
	 * if fallbackEnabled is true, because it is tested first.
	 */
	private static final boolean defaultTypeZeroFlag = false;
	/**
	 * Forces 6 unless the model already matched the return-0 or return-8 names, or a type-zero
	 * flag is true.
	 */
	private static final boolean typeSixDeviceFlag = false;
	/**
	 * Same effect as the other three type-zero flags: true means 0 for every model unless
	 * bypassEnabled is set.
	 */
	private static final boolean typeZeroProductFlag = false;
	/**
	 * Forces 4 only when none of the 0, 8, 6 and 5 groups matched. The return-5 group has no flag,
	 * so this flag cannot override a model listed there.
	 */
	private static final boolean typeFourDeviceFlag = false;
	/**
	 * Same effect as typeZeroDeviceFlag; any of the four type-zero flags alone is enough to make
	 * the result 0.
	 */
	private static final boolean typeZeroModelFlag = false;

	// Maps Build.MODEL (and a few flags) to a device model type index; the first matching group wins.
	private static int getDeviceModelType() {
		// Tested before Build.MODEL is read, so when it is set even the type-zero flags are
		// ignored and the result is 2.
		if (bypassEnabled) {
			return 2;
		}
		// Each comparison below matches the whole string while ignoring letter case. So MX4 and
		// MX4 Pro, or HTC One and HTC One X, land in different groups. Spaces and punctuation must
		// match exactly: Coolpad8295M has no space, while Coolpad 5892 has one.
		String model = Build.MODEL;
		// The || chain stops at the first true operand, so the four type-zero flags are read only
		// when no name in this list matches; the outcome is the same either way. Because this
		// group is tested first, a name listed here wins over any later group that also lists it.
		if (model.equalsIgnoreCase("2014811")
				|| model.equalsIgnoreCase("2014812")
				|| model.equalsIgnoreCase("2014813")
				|| model.equalsIgnoreCase("2014817")
				|| model.equalsIgnoreCase("3005")
				|| model.equalsIgnoreCase("8720")
				|| model.equalsIgnoreCase("Che1-CL10")
				|| model.equalsIgnoreCase("Che1-CL20")
				|| model.equalsIgnoreCase("Coolpad 5951")
				|| model.equalsIgnoreCase("Coolpad 7290")
				|| model.equalsIgnoreCase("Coolpad 7620L")
				|| model.equalsIgnoreCase("Coolpad 8690")
				|| model.equalsIgnoreCase("Coolpad 8970L")
				|| model.equalsIgnoreCase("G620-L75")
				|| model.equalsIgnoreCase("GT-P5210")
				|| model.equalsIgnoreCase("GT-S6810L")
				|| model.equalsIgnoreCase("HM 1SW")
				|| model.equalsIgnoreCase("HTC 603e")
				|| model.equalsIgnoreCase("HTC 8060")
				|| model.equalsIgnoreCase("HTC D816v")
				|| model.equalsIgnoreCase("HTC D826t")
				|| model.equalsIgnoreCase("HTC One X+")
				|| model.equalsIgnoreCase("HTC T329t")
				|| model.equalsIgnoreCase("HUAWEI C8817E")
				|| model.equalsIgnoreCase("HUAWEI G718")
				|| model.equalsIgnoreCase("HUAWEI Y530")
				|| model.equalsIgnoreCase("IQ445")
				|| model.equalsIgnoreCase("K-Touch Tou ch 2")
				|| model.equalsIgnoreCase("K-Touch U81t")
				|| model.equalsIgnoreCase("Lenovo A278t")
				|| model.equalsIgnoreCase("Lenovo A320t")
				|| model.equalsIgnoreCase("Lenovo A5800-D")
				|| model.equalsIgnoreCase("Lenovo A590")
				|| model.equalsIgnoreCase("Lenovo A766")
				|| model.equalsIgnoreCase("Lenovo A800")
				|| model.equalsIgnoreCase("Lenovo S880i")
				|| model.equalsIgnoreCase("Lenovo S930")
				|| model.equalsIgnoreCase("Lenovo S939")
				|| model.equalsIgnoreCase("Lenovo Z2")
				|| model.equalsIgnoreCase("LG-E975")
				|| model.equalsIgnoreCase("LG-H959")
				|| model.equalsIgnoreCase("LG-LS840")
				|| model.equalsIgnoreCase("m1 note")
				|| model.equalsIgnoreCase("MediaPad 7 Youth")
				|| model.equalsIgnoreCase("MI 1SC")
				|| model.equalsIgnoreCase("MI 2A")
				|| model.equalsIgnoreCase("MI 4W")
				|| model.equalsIgnoreCase("MI-ONE Plus")
				|| model.equalsIgnoreCase("Nexus 5")
				|| model.equalsIgnoreCase("TC55")
				|| model.equalsIgnoreCase("TCL M2M")
				|| model.equalsIgnoreCase("TCL P308L")
				|| model.equalsIgnoreCase("Transformer TF101")
				|| model.equalsIgnoreCase("U8510")
				|| model.equalsIgnoreCase("vivo X510t")
				|| model.equalsIgnoreCase("vivo X5Max L")
				|| model.equalsIgnoreCase("vivo Y13L")
				|| model.equalsIgnoreCase("vivo Y23L")
				|| model.equalsIgnoreCase("vivo Y29L")
				|| model.equalsIgnoreCase("X907")
				|| model.equalsIgnoreCase("XM50h")
				|| model.equalsIgnoreCase("XT1032")
				|| model.equalsIgnoreCase("XT1092")
				|| model.equalsIgnoreCase("ZTE N5S")
				|| model.equalsIgnoreCase("ZTE Q503U")
				|| model.equalsIgnoreCase("ZTE Q505T")
				|| model.equalsIgnoreCase("ZTE Q802T")
				|| model.equalsIgnoreCase("ZTE U807")
				|| model.equalsIgnoreCase("ZTE U880F1")
				|| model.equalsIgnoreCase("SM-A500M")
				|| model.equalsIgnoreCase("SM-E500M")
				|| model.equalsIgnoreCase("NX508J")
				|| model.equalsIgnoreCase("MotoE2")
				|| model.equalsIgnoreCase("SM-G3556D")
				|| model.equalsIgnoreCase("V.35")
				|| model.equalsIgnoreCase("HTC Desire EYE")
				|| model.equalsIgnoreCase("ASUS_Z00ADB")
				|| model.equalsIgnoreCase("Lenovo X2Pt5")
				|| model.equalsIgnoreCase("vivo Y923")
				|| model.equalsIgnoreCase("vivo Y927")
				|| model.equalsIgnoreCase("LG-D331")
				|| model.equalsIgnoreCase("D5106")
				|| model.equalsIgnoreCase("XT1008")
				|| model.equalsIgnoreCase("LG-D680")
				|| model.equalsIgnoreCase("HUAWEI G630-U00")
				|| model.equalsIgnoreCase("M463C")
				|| model.equalsIgnoreCase("vivo X5Max V")
				|| model.equalsIgnoreCase("SM-N9150")
				|| model.equalsIgnoreCase("HTC D820t")
				|| model.equalsIgnoreCase("HTC 8088")
				|| model.equalsIgnoreCase("DOOV D800")
				|| model.equalsIgnoreCase("HTC D826d")
				|| model.equalsIgnoreCase("XT1079")
				|| model.equalsIgnoreCase("YQ601")
				|| model.equalsIgnoreCase("MotoE2")
				|| model.equalsIgnoreCase("XT1095")
				|| model.equalsIgnoreCase("D2004")
				|| model.equalsIgnoreCase("E2306")
				|| model.equalsIgnoreCase("HTC E9t")
				|| model.equalsIgnoreCase("vivo Y613F")
				|| model.equalsIgnoreCase("HTC E9pw")
				|| model.equalsIgnoreCase("SCL-AL00")
				|| model.equalsIgnoreCase("A51")
				|| model.equalsIgnoreCase("G620S-UL00")
				|| model.equalsIgnoreCase("A31c")
				|| model.equalsIgnoreCase("ZTE V815W")
				|| model.equalsIgnoreCase("MediaPad 10 Link+")
				|| model.equalsIgnoreCase("X1 7.0")
				|| model.equalsIgnoreCase("ZTE Q806T")
				|| model.equalsIgnoreCase("Nexus 6P")
				|| model.equalsIgnoreCase("HM NOTE 1S")
				|| model.equalsIgnoreCase("vivo X6D")
				|| model.equalsIgnoreCase("m1 metal")
				|| model.equalsIgnoreCase("LG-H950")
				|| model.equalsIgnoreCase("SAMSUNG-SGH-I547")
				|| model.equalsIgnoreCase("Lenovo A2010-a")
				|| model.equalsIgnoreCase("PRO 6")
				|| model.equalsIgnoreCase("LG-F700K")
				|| model.equalsIgnoreCase("LG-H868")
				|| model.equalsIgnoreCase("IM-A840S")
				|| model.equalsIgnoreCase("SM-G530F")
				|| model.equalsIgnoreCase("SM-A500F")
				|| model.equalsIgnoreCase("LG-F600L")
				|| model.equalsIgnoreCase("SM-J110M")
				|| model.equalsIgnoreCase("MI MAX")
				|| model.equalsIgnoreCase("SM-T713")
				|| model.equalsIgnoreCase("Pixel XL")
				|| model.equalsIgnoreCase("Pixel")
				|| model.equalsIgnoreCase("Lenovo TAB 2 A10-70F")
				|| model.equalsIgnoreCase("LG-F510S")
				|| model.equalsIgnoreCase("LG-F160S")
				|| model.equalsIgnoreCase("LG-SU660")
				|| model.equalsIgnoreCase("LG-F180S")
				|| model.equalsIgnoreCase("IM-A900S")
				|| model.equalsIgnoreCase("IM-A890S")
				|| model.equalsIgnoreCase("IM-A910S")
				|| model.equalsIgnoreCase("IM-A850S")
				|| model.equalsIgnoreCase("IM-A870S")
				|| model.equalsIgnoreCase("SM-A500S")
				|| model.equalsIgnoreCase("SHV-E120S")
				|| model.equalsIgnoreCase("SHV-E170S")
				|| model.equalsIgnoreCase("SM-A800S")
				|| model.equalsIgnoreCase("SM-G850S")
				|| model.equalsIgnoreCase("SHV-E110S")
				|| model.equalsIgnoreCase("SM-A700S")
				|| model.equalsIgnoreCase("SM-G600S")
				|| model.equalsIgnoreCase("TG-L900S")
				|| model.equalsIgnoreCase("SM-A500L")
				|| model.equalsIgnoreCase("IM-A900K")
				|| model.equalsIgnoreCase("LG-H840")
				|| model.equalsIgnoreCase("HTC Desire 826 dual sim")
				|| typeZeroModelFlag
				|| typeZeroDeviceFlag
				|| typeZeroHardwareFlag
				|| typeZeroProductFlag
					) {
			// Worked example: a Build.MODEL of "nexus 5" matches "Nexus 5" ignoring case and
			// returns 0. A device whose model is in no list also returns 0 here if
			// typeZeroHardwareFlag is true.
			return 0;
			
		} else if (model.equalsIgnoreCase("M355")
				|| model.equalsIgnoreCase("M356")
				|| model.equalsIgnoreCase("XT702")
				|| model.equalsIgnoreCase("vivo X710L")
				|| model.equalsIgnoreCase("ZTE Q705U")
				|| model.equalsIgnoreCase("m3")
				|| model.equalsIgnoreCase("GN8003")
				|| model.equalsIgnoreCase("MX6")
				|| model.equalsIgnoreCase("M1 E")) {
			// Reached only when no first-group name and no type-zero flag matched. Matching is
			// exact per name: m3 is here, m2 and M1 are in the return-4 group, and m1 note is in
			// the first group. Because case is ignored, a model reported as M3 also returns 8.
			return 8;
			
		} else if (model.equalsIgnoreCase("EVO")
				|| model.equalsIgnoreCase("HTC One S")
				|| model.equalsIgnoreCase("Lenovo A680")
				|| model.equalsIgnoreCase("MX4")
				|| model.equalsIgnoreCase("vivo X5V")
				|| model.equalsIgnoreCase("SM-N9100")
				|| model.equalsIgnoreCase("SM-N9108V")
				|| model.equalsIgnoreCase("SM-N9106W")
				|| model.equalsIgnoreCase("YUSUN LA2-W")
				|| model.equalsIgnoreCase("SM-G9287")
				|| model.equalsIgnoreCase("SM-N915S")
				|| model.equalsIgnoreCase("ZUK Z2131")
				|| model.equalsIgnoreCase("PRO 6s")
				|| typeSixDeviceFlag) {
			// This group comes right after the flag-free return-8 list, so typeSixDeviceFlag beats
			// the 5, 4, 3, 2 and 1 groups but not the 0 or 8 groups. PRO 6s lands here, while PRO
			// 6 returned 0 above and PRO 6 Plus returns 4 below, since only whole names match.
			return 6;
			
		} else if (model.equalsIgnoreCase("HTC Z710t")
				|| model.equalsIgnoreCase("SM-N920V")
				|| model.equalsIgnoreCase("SM-N920F")
				|| model.equalsIgnoreCase("SM-N9200")
				|| model.equalsIgnoreCase("SM-N920R4")
				|| model.equalsIgnoreCase("SM-N920W8")
				|| model.equalsIgnoreCase("SM-N920A")
				|| model.equalsIgnoreCase("SM-N920T")
				|| model.equalsIgnoreCase("SM-N920P")
				|| model.equalsIgnoreCase("SM-N920I")
				|| model.equalsIgnoreCase("SM-N9208")
				|| model.equalsIgnoreCase("SM-N920S")
				|| model.equalsIgnoreCase("SM-N920L")
				|| model.equalsIgnoreCase("SM-N920G")
				|| model.equalsIgnoreCase("LG-F800K")
				|| model.equalsIgnoreCase("LG-F800")
				|| model.equalsIgnoreCase("LG-F800S")
				|| model.equalsIgnoreCase("LG-F800L")
				|| model.equalsIgnoreCase("LG-H910")
				|| model.equalsIgnoreCase("LG-H915")
				|| model.equalsIgnoreCase("LG-H990DS")
				|| model.equalsIgnoreCase("LG-H990N")
				|| model.equalsIgnoreCase("LG-H990T")
				|| model.equalsIgnoreCase("LG-LS997")
				|| model.equalsIgnoreCase("LG-VS995")
				|| model.equalsIgnoreCase("LG-US996")
				|| model.equalsIgnoreCase("LG-H918")
				|| model.equalsIgnoreCase("LG-H900")
				|| model.equalsIgnoreCase("LG-H901")
				|| model.equalsIgnoreCase("LG-H960")
				|| model.equalsIgnoreCase("LG-F600")
				|| model.equalsIgnoreCase("LG-F600S")
				|| model.equalsIgnoreCase("LG-F600K")
				|| model.equalsIgnoreCase("LG-F600L")
				|| model.equalsIgnoreCase("LG-VS990")
				|| model.equalsIgnoreCase("LG-H961N")
				|| model.equalsIgnoreCase("LG-H961S")
				|| model.equalsIgnoreCase("LG-H962")
				|| model.equalsIgnoreCase("LG-H968")
								) {
			// No flag is OR'd into this group, so only the listed names give 5. A name also listed
			// in an earlier group, as LG-F600L is in the first one, gets the earlier group's
			// value. To move a model into this group, it must be taken out of the earlier lists.
			return 5;
			
		} else if (model.equalsIgnoreCase("2014011")
				|| model.equalsIgnoreCase("A690")
				|| model.equalsIgnoreCase("A720")
				|| model.equalsIgnoreCase("AMOI A920W")
				|| model.equalsIgnoreCase("AMOI N890")
				|| model.equalsIgnoreCase("AUX V950")
				|| model.equalsIgnoreCase("BIRD A11C")
				|| model.equalsIgnoreCase("C605")
				|| model.equalsIgnoreCase("C8817D")
				|| model.equalsIgnoreCase("Coolpad 5892")
				|| model.equalsIgnoreCase("Coolpad 5952")
				|| model.equalsIgnoreCase("Coolpad 7235")
				|| model.equalsIgnoreCase("Coolpad 7295C")
				|| model.equalsIgnoreCase("Coolpad 7296")
				|| model.equalsIgnoreCase("Coolpad 7298A")
				|| model.equalsIgnoreCase("Coolpad 8297W")
				|| model.equalsIgnoreCase("Coolpad 8675")
				|| model.equalsIgnoreCase("Coolpad 9976A")
				|| model.equalsIgnoreCase("Coolpad8295M")
				|| model.equalsIgnoreCase("DOOV C1")
				|| model.equalsIgnoreCase("DOOV D360")
				|| model.equalsIgnoreCase("DOOV D500")
				|| model.equalsIgnoreCase("DOOV S1")
				|| model.equalsIgnoreCase("DOOV_D50")
				|| model.equalsIgnoreCase("DROIDX")
				|| model.equalsIgnoreCase("G621-TL00M")
				|| model.equalsIgnoreCase("GN137")
				|| model.equalsIgnoreCase("GN180")
				|| model.equalsIgnoreCase("GN305")
				|| model.equalsIgnoreCase("GN700W")
				|| model.equalsIgnoreCase("GN705T")
				|| model.equalsIgnoreCase("GN9000")
				|| model.equalsIgnoreCase("GT-I9050")
				|| model.equalsIgnoreCase("GT-I9220")
				|| model.equalsIgnoreCase("GT-S7278")
				|| model.equalsIgnoreCase("H30-C00")
				|| model.equalsIgnoreCase("H30-U10")
				|| model.equalsIgnoreCase("Hasee_H45_T2")
				|| model.equalsIgnoreCase("HM 1SC")
				|| model.equalsIgnoreCase("HS-T950")
				|| model.equalsIgnoreCase("HS-T959")
				|| model.equalsIgnoreCase("HS-U970")
				|| model.equalsIgnoreCase("HTC D516t")
				|| model.equalsIgnoreCase("HTC D610t")
				|| model.equalsIgnoreCase("HTC D816t")
				|| model.equalsIgnoreCase("HTC D816w")
				|| model.equalsIgnoreCase("HTC D820u")
				|| model.equalsIgnoreCase("HTC M8St")
				|| model.equalsIgnoreCase("HTC M8t")
				|| model.equalsIgnoreCase("HTC_M8x")
				|| model.equalsIgnoreCase("HTC One X")
				|| model.equalsIgnoreCase("HTC6435LVW")
				|| model.equalsIgnoreCase("HUAWEI C8816")
				|| model.equalsIgnoreCase("HUAWEI C8816D")
				|| model.equalsIgnoreCase("HUAWEI G510-0010")
				|| model.equalsIgnoreCase("HUAWEI G610-T00")
				|| model.equalsIgnoreCase("HUAWEI G610-U00")
				|| model.equalsIgnoreCase("HUAWEI G716-L070")
				|| model.equalsIgnoreCase("HUAWEI G750-T20")
				|| model.equalsIgnoreCase("HUAWEI P6-C00")
				|| model.equalsIgnoreCase("HUAWEI U8661")
				|| model.equalsIgnoreCase("HUAWEI U9200")
				|| model.equalsIgnoreCase("HUAWEI Y320-U01")
				|| model.equalsIgnoreCase("HUAWEI Y325-T00")
				|| model.equalsIgnoreCase("HUAWEI Y516-T00")
				|| model.equalsIgnoreCase("HS-X8T")
				|| model.equalsIgnoreCase("Jiayu G2")
				|| model.equalsIgnoreCase("JY_G2F")
				|| model.equalsIgnoreCase("K-Touch U9")
				|| model.equalsIgnoreCase("K-Touch T619")
				|| model.equalsIgnoreCase("K-Touch Tou ch 1")
				|| model.equalsIgnoreCase("K-Touch W619")
				|| model.equalsIgnoreCase("K-Touch W95")
				|| model.equalsIgnoreCase("KR-CONOR E188")
				|| model.equalsIgnoreCase("LA2-T")
				|| model.equalsIgnoreCase("Lenovo A308t")
				|| model.equalsIgnoreCase("Lenovo A360t")
				|| model.equalsIgnoreCase("Lenovo A560")
				|| model.equalsIgnoreCase("Lenovo A628t")
				|| model.equalsIgnoreCase("Lenovo A630t")
				|| model.equalsIgnoreCase("Lenovo A660")
				|| model.equalsIgnoreCase("Lenovo A668t")
				|| model.equalsIgnoreCase("Lenovo A670t")
				|| model.equalsIgnoreCase("Lenovo A708t")
				|| model.equalsIgnoreCase("Lenovo A788t")
				|| model.equalsIgnoreCase("Lenovo A830")
				|| model.equalsIgnoreCase("Lenovo A850+")
				|| model.equalsIgnoreCase("Lenovo A880")
				|| model.equalsIgnoreCase("Lenovo A889")
				|| model.equalsIgnoreCase("Lenovo B6000")
				|| model.equalsIgnoreCase("Lenovo B6000-H")
				|| model.equalsIgnoreCase("Lenovo K920")
				|| model.equalsIgnoreCase("Lenovo P700")
				|| model.equalsIgnoreCase("Lenovo P770")
				|| model.equalsIgnoreCase("Lenovo S660")
				|| model.equalsIgnoreCase("Lenovo S820")
				|| model.equalsIgnoreCase("Lenovo S850t")
				|| model.equalsIgnoreCase("Lenovo S860e")
				|| model.equalsIgnoreCase("Lenovo S890")
				|| model.equalsIgnoreCase("Lenovo S898t+")
				|| model.equalsIgnoreCase("Lenovo S938t")
				|| model.equalsIgnoreCase("Lenovo S968t")
				|| model.equalsIgnoreCase("LG-F160K")
				|| model.equalsIgnoreCase("LG-P990")
				|| model.equalsIgnoreCase("LNV-Lenovo A380e")
				|| model.equalsIgnoreCase("LNV-Lenovo A780e")
				|| model.equalsIgnoreCase("M1")
				|| model.equalsIgnoreCase("MAX X7")
				|| model.equalsIgnoreCase("MB855")
				|| model.equalsIgnoreCase("ME722")
				|| model.equalsIgnoreCase("MediaPad 10 LINK")
				|| model.equalsIgnoreCase("MediaPad X1 7.0")
				|| model.equalsIgnoreCase("MI 2S")
				|| model.equalsIgnoreCase("MT27i")
				|| model.equalsIgnoreCase("MX4 Pro")
				|| model.equalsIgnoreCase("N5117")
				|| model.equalsIgnoreCase("N5207")
				|| model.equalsIgnoreCase("NX505J")
				|| model.equalsIgnoreCase("Philips W8355")
				|| model.equalsIgnoreCase("R813T")
				|| model.equalsIgnoreCase("R821T")
				|| model.equalsIgnoreCase("R827T")
				|| model.equalsIgnoreCase("R829T")
				|| model.equalsIgnoreCase("R833T")
				|| model.equalsIgnoreCase("R850")
				|| model.equalsIgnoreCase("SCH-P729")
				|| model.equalsIgnoreCase("SM-G5108Q")
				|| model.equalsIgnoreCase("T8620")
				|| model.equalsIgnoreCase("T8951")
				|| model.equalsIgnoreCase("TCL J720")
				|| model.equalsIgnoreCase("TCL P301M")
				|| model.equalsIgnoreCase("TCL P728M")
				|| model.equalsIgnoreCase("TCL S700")
				|| model.equalsIgnoreCase("TCL S720T")
				|| model.equalsIgnoreCase("TCL S950")
				|| model.equalsIgnoreCase("TCL S960")
				|| model.equalsIgnoreCase("TD009")
				|| model.equalsIgnoreCase("U8836D")
				|| model.equalsIgnoreCase("UMI_X1")
				|| model.equalsIgnoreCase("vivo E3")
				|| model.equalsIgnoreCase("vivo S7")
				|| model.equalsIgnoreCase("vivo S7t")
				|| model.equalsIgnoreCase("vivo S9")
				|| model.equalsIgnoreCase("vivo V2")
				|| model.equalsIgnoreCase("vivo X1")
				|| model.equalsIgnoreCase("vivo X5L")
				|| model.equalsIgnoreCase("vivo Y13")
				|| model.equalsIgnoreCase("vivo Y22")
				|| model.equalsIgnoreCase("vivo Y27")
				|| model.equalsIgnoreCase("vivo Y3t")
				|| model.equalsIgnoreCase("W960")
				|| model.equalsIgnoreCase("X909T")
				|| model.equalsIgnoreCase("XM50t")
				|| model.equalsIgnoreCase("XT800")
				|| model.equalsIgnoreCase("Y3t")
				|| model.equalsIgnoreCase("Y511-U00")
				|| model.equalsIgnoreCase("ZTE G717C")
				|| model.equalsIgnoreCase("ZTE N880G")
				|| model.equalsIgnoreCase("ZTE N881F")
				|| model.equalsIgnoreCase("ZTE N980")
				|| model.equalsIgnoreCase("ZTE Q201T")
				|| model.equalsIgnoreCase("ZTE Q501T")
				|| model.equalsIgnoreCase("ZTE Q501U")
				|| model.equalsIgnoreCase("ZTE U795")
				|| model.equalsIgnoreCase("ZTE U818")
				|| model.equalsIgnoreCase("ZTE U879")
				|| model.equalsIgnoreCase("ZTE U960E")
				|| model.equalsIgnoreCase("ZTE U960s2")
				|| model.equalsIgnoreCase("ZTE U960s3")
				|| model.equalsIgnoreCase("ZTE U968")
				|| model.equalsIgnoreCase("ZTE U988S")
				|| model.equalsIgnoreCase("ZTE V967S")
				|| model.equalsIgnoreCase("ZTE-U969")
				|| model.equalsIgnoreCase("M571C")
				|| model.equalsIgnoreCase("MX5")
				|| model.equalsIgnoreCase("M578C")
				|| model.equalsIgnoreCase("m2")
				|| model.equalsIgnoreCase("PRO 5")
				|| model.equalsIgnoreCase("PRO 6 Plus")
				|| model.equalsIgnoreCase("LF5017")
				|| model.equalsIgnoreCase("IM-100S")
				|| model.equalsIgnoreCase("ONEPLUS A5000")
				|| DeviceModelChecker.typeFourDeviceFlag
					) {
			// typeFourDeviceFlag is read only after the 0, 8, 6 and 5 checks failed. The qualified
			// DeviceModelChecker.typeFourDeviceFlag names the same static field as an unqualified
			// reference would.
			return 4;
			
		} else if (model.equalsIgnoreCase("Andi4.5P_IPS_Glitter")
				|| model.equalsIgnoreCase("DROID X2")
				|| model.equalsIgnoreCase("DROID3")
				|| model.equalsIgnoreCase("HYUNDAI H6")
				|| model.equalsIgnoreCase("Motorola Electrify")
				|| model.equalsIgnoreCase("MT870")
				|| model.equalsIgnoreCase("U701")
				|| model.equalsIgnoreCase("V62A")
				|| model.equalsIgnoreCase("vivo Y20T")
				|| model.equalsIgnoreCase("XT882")
				|| model.equalsIgnoreCase("LG-F240S")
				|| model.equalsIgnoreCase("LG-F650S")
				|| model.equalsIgnoreCase("LG-F200S")
				|| model.equalsIgnoreCase("LGM-K121S")
				|| model.equalsIgnoreCase("SHV-E140S")
				|| model.equalsIgnoreCase("TG-L800S")
								) {
			// A flag-free group: only these exact names, ignoring case, give 3. DROID X2 here and
			// DROIDX in the return-4 list differ only by a space and a digit, yet map to different
			// types.
			return 3;
			
		} else if (model.equalsIgnoreCase("DROID RAZR")
				|| model.equalsIgnoreCase("droid2")
				|| model.equalsIgnoreCase("GT-I8250")
				|| model.equalsIgnoreCase("GT-I9128")
				|| model.equalsIgnoreCase("GT-S5570I")
				|| model.equalsIgnoreCase("GT-S7568")
				|| model.equalsIgnoreCase("HTC 802d")
				|| model.equalsIgnoreCase("HTC 802t")
				|| model.equalsIgnoreCase("HTC 802w")
				|| model.equalsIgnoreCase("HTC One")
				|| model.equalsIgnoreCase("HTC X920e")
				|| model.equalsIgnoreCase("Lenovo A820t")
				|| model.equalsIgnoreCase("Lenovo A828t")
				|| model.equalsIgnoreCase("mb860")
				|| model.equalsIgnoreCase("ME525+")
				|| model.equalsIgnoreCase("milestone")
				|| model.equalsIgnoreCase("SM-T111M")
				|| model.equalsIgnoreCase("U701T")
				|| model.equalsIgnoreCase("ZTE U880s")) {
			// Also flag-free. Result 2 is also what bypassEnabled returns and what unmatched
			// models get by default, so a 2 alone does not show which path produced it.
			return 2;
			
		} else if (Build.MANUFACTURER.equalsIgnoreCase("motorola")
				|| model.equalsIgnoreCase("Galaxy Nexus")
				|| model.equalsIgnoreCase("Lenovo P70")
				|| model.equalsIgnoreCase("MI 4LTE")
				|| model.equalsIgnoreCase("Nexus S")
				|| model.equalsIgnoreCase("S36h")
				|| model.equalsIgnoreCase("T9200")
				|| model.equalsIgnoreCase("U9500")
				|| model.equalsIgnoreCase("vivo S7i(t)")
				|| model.equalsIgnoreCase("XT1058")
				|| typeOneDeviceFlag
				|| typeOneHardwareFlag
				) {
			// The manufacturer test is the only check not on the model name. Any device reporting
			// motorola, in any case, that matched no earlier group returns 1. A device whose model
			// was listed earlier keeps that earlier value: manufacturer motorola with a model in
			// the return-2 list returns 2, not 1.
			return 1;
			
		} else {
			// Reached only for models in no list with every forcing flag false.
			// defaultTypeZeroFlag is checked before fallbackEnabled, so it wins when both are
			// true.
			if (defaultTypeZeroFlag) {
				return 0;
			}

			// With the initial fallbackEnabled of true and defaultTypeZeroFlag false, an unlisted
			// model returns 2; clearing fallbackEnabled changes that to 0.
			if (fallbackEnabled) {
				return 2;
			} else {
				// Together with the defaultTypeZeroFlag branch, this makes 0 the result for
				// unlisted models in every case except fallbackEnabled true with
				// defaultTypeZeroFlag false.
				return 0;
			}
		}
	}

}

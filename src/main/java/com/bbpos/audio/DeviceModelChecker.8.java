/*
 * Decides whether the device the code runs on counts as compatible and reduces the answer to an
 * int code. checkModelCompatibility is the single decision point. A static override can
 * short-circuit it to the compatible code. Otherwise it compares the platform-reported model name
 * against a long fixed list, then consults a set of static boolean flags and one model-name
 * prefix, and falls back to the compatible code. All state is static and shared by every caller,
 * and no call has to come first, since the check reads Build.MODEL and Build.MANUFACTURER at the
 * moment it runs.
 */
package com.bbpos.audio;

import android.os.Build;
import java.util.Locale;

/*
 * Device-model flags and the check that decides whether the current model is compatible.
 */
public class DeviceModelChecker {

    /**
     * Holds a model name as a class-wide constant. checkModelCompatibility never reads this field
     * and queries Build.MODEL itself on each call, so changing this field alone does not change
     * the outcome.
     */
    private final static String MODEL = Build.MODEL;
    /**
     * Each static boolean flag declared here and below feeds the second test in
     * checkModelCompatibility. If any one of them is true, the method returns 6 whatever the model
     * name is, unless bypassEnabled has already returned 1. Despite the names, a true flag pushes
     * the result toward the incompatible code; it does not skip the check. Being static and final,
     * each value is fixed once for the life of the loaded class.
     */
    private final static boolean bypassFlagL = false;
    private static final boolean bypassFlagD = false;
    private static final boolean bypassFlagH = false;
    private static final boolean bypassFlagQ = false;
    private final static boolean bypassFlagB4 = false;
    private final static boolean bypassFlagR = false;
    private static final boolean bypassFlagP = false;
    private static final boolean bypassFlagS = false;
    private static final boolean bypassFlagT = false;
    private static final boolean bypassFlagK = false;
    private final static boolean bypassFlagO = false;
    /**
     * Last of the flags. A flag declared here has no effect unless it is also named in the ||
     * chain of the second test in checkModelCompatibility, which lists every flag explicitly
     * rather than looping over them.
     */
    private final static boolean bypassFlagN = false;
	
	/**
	 * The only switch that makes the check pass outright: when true, checkModelCompatibility
	 * returns 1 before looking at the model list or any flag, so even a listed model or a set flag
	 * is reported as 1. It starts false and is not final. It is a plain static field with no
	 * volatile or locking, so one value is shared by every caller of the class.
	 */
	private static boolean bypassEnabled = false;

	// Returns 1 when the model is compatible, 6 when it is a known incompatible model or a flag is set.
	private static int checkModelCompatibility() {
		// Tested first on purpose. Moving this below either later test would let a listed model or
		// a true flag return 6 even with the override on.
		if (bypassEnabled) {
			// Example: with bypassEnabled true, a device reporting "GT-I9300", which is in the
			// list below, still gets 1 here, and its name is never compared.
			return 1;
		}

		// Read once into a local so the long chain below compares a single value. Build.MODEL is
		// the model string the platform reports for the device.
		String model = Build.MODEL;
		// Every comparison uses equalsIgnoreCase, so letter case does not matter, but spacing,
		// punctuation and the full length must match exactly. For example, "gt-i9300" matches
		// "GT-I9300", while "GT-I9300X" or a name with a trailing space does not. The || chain
		// stops at the first true test, so a name appearing more than once changes nothing. Only
		// the KFFOWI pair also looks at Build.MANUFACTURER. That model counts only when the
		// manufacturer equals one of the two spellings given, again ignoring case. The same model
		// name from any other manufacturer falls through to the later tests. To add or remove a
		// model, edit this chain; no prefix matching happens in this test.
		if (model.equalsIgnoreCase("2013023") ||
                model.equalsIgnoreCase("2014011") ||
                model.equalsIgnoreCase("2014811") ||
                model.equalsIgnoreCase("2014812") ||
                model.equalsIgnoreCase("2014813") ||
                model.equalsIgnoreCase("2014817") ||
                model.equalsIgnoreCase("3005") ||
                model.equalsIgnoreCase("35G") ||
                model.equalsIgnoreCase("ADR6410LVW") ||
                model.equalsIgnoreCase("AMOI N890") ||
                model.equalsIgnoreCase("AUX V950") ||
                model.equalsIgnoreCase("C8817D") ||
                model.equalsIgnoreCase("Che1-CL10") ||
                model.equalsIgnoreCase("Che1-CL20") ||
                model.equalsIgnoreCase("Coolpad 5892") ||
                model.equalsIgnoreCase("Coolpad 5952") ||
                model.equalsIgnoreCase("Coolpad 7295C") ||
                model.equalsIgnoreCase("Coolpad 7296") ||
                model.equalsIgnoreCase("Coolpad 7298A") ||
                model.equalsIgnoreCase("Coolpad 7620L") ||
                model.equalsIgnoreCase("Coolpad 8297") ||
                model.equalsIgnoreCase("Coolpad 8297W") ||
                model.equalsIgnoreCase("Coolpad 8670") ||
                model.equalsIgnoreCase("Coolpad 8675") ||
                model.equalsIgnoreCase("Coolpad 8690") ||
                model.equalsIgnoreCase("Coolpad 9976A") ||
                model.equalsIgnoreCase("Coolpad8295M") ||
                model.equalsIgnoreCase("Coolpad8720Q") ||
                model.equalsIgnoreCase("DOOV C1") ||
                model.equalsIgnoreCase("DOOV D500") ||
                model.equalsIgnoreCase("DOOV S1") ||
                model.equalsIgnoreCase("DOOV S2L") ||
                model.equalsIgnoreCase("DROID X2") ||
                model.equalsIgnoreCase("E2053") ||
                model.equalsIgnoreCase("G17") ||
                model.equalsIgnoreCase("G621-TL00M") ||
                model.equalsIgnoreCase("G630-U20") ||
                model.equalsIgnoreCase("GHONG W100") ||
                model.equalsIgnoreCase("GN137") ||
                model.equalsIgnoreCase("GN151") ||
                model.equalsIgnoreCase("GN705T") ||
                model.equalsIgnoreCase("GN9000") ||
                model.equalsIgnoreCase("GT-I9050") ||
                model.equalsIgnoreCase("GT-I9128") ||
                model.equalsIgnoreCase("GT-I9200") ||
                model.equalsIgnoreCase("GT-I9220") ||
                model.equalsIgnoreCase("GT-I9300") ||
                model.equalsIgnoreCase("GT-I9300I") ||
                model.equalsIgnoreCase("GT-I9308") ||
                model.equalsIgnoreCase("GT-N7005") ||
                model.equalsIgnoreCase("GT-P5210") ||
                model.equalsIgnoreCase("GT-P5220") ||
                model.equalsIgnoreCase("GT-S6810L") ||
                model.equalsIgnoreCase("GT-S7278") ||
                model.equalsIgnoreCase("H30-C00") ||
                model.equalsIgnoreCase("H30-T00") ||
                model.equalsIgnoreCase("H30-U10") ||
                model.equalsIgnoreCase("Hasee_H45_T2") ||
                model.equalsIgnoreCase("HM 1SC") ||
                model.equalsIgnoreCase("HM 1SW") ||
                model.equalsIgnoreCase("HTC 5088") ||
                model.equalsIgnoreCase("HTC 802d") ||
                model.equalsIgnoreCase("HTC 8060") ||
                model.equalsIgnoreCase("HTC 9060") ||
                model.equalsIgnoreCase("HTC D516t") ||
                model.equalsIgnoreCase("HTC D610t") ||
                model.equalsIgnoreCase("HTC D816t") ||
                model.equalsIgnoreCase("HTC D816v") ||
                model.equalsIgnoreCase("HTC D816w") ||
                model.equalsIgnoreCase("HTC D826t") ||
                model.equalsIgnoreCase("HTC M8Sd") ||
                model.equalsIgnoreCase("HTC M8St") ||
                model.equalsIgnoreCase("HTC M8t") ||
                model.equalsIgnoreCase("HTC_M8x") ||
                model.equalsIgnoreCase("HTC One") ||
                model.equalsIgnoreCase("HTC One X+") ||
                model.equalsIgnoreCase("HTC One_M8") ||
                model.equalsIgnoreCase("HTC T329t") ||
                model.equalsIgnoreCase("HTC X920e") ||
                model.equalsIgnoreCase("HUAWEI C8816") ||
                model.equalsIgnoreCase("HUAWEI C8816D") ||
                model.equalsIgnoreCase("HUAWEI C8817E") ||
                model.equalsIgnoreCase("HUAWEI G510-0010") ||
                model.equalsIgnoreCase("HUAWEI G610-T00") ||
                model.equalsIgnoreCase("HUAWEI G610-U00") ||
                model.equalsIgnoreCase("HUAWEI G630-T00") ||
                model.equalsIgnoreCase("HUAWEI G716-L070") ||
                model.equalsIgnoreCase("HUAWEI G718") ||
                model.equalsIgnoreCase("HUAWEI G750-T20") ||
                model.equalsIgnoreCase("HUAWEI P6-C00") ||
                model.equalsIgnoreCase("HUAWEI SC-CL00") ||
                model.equalsIgnoreCase("HUAWEI U8661") ||
                model.equalsIgnoreCase("HUAWEI U9200") ||
                model.equalsIgnoreCase("HUAWEI Y320-U01") ||
                model.equalsIgnoreCase("HUAWEI Y320-U151") ||
                model.equalsIgnoreCase("HUAWEI Y325-T00") ||
                model.equalsIgnoreCase("HUAWEI Y511-T00") ||
                model.equalsIgnoreCase("HUAWEI Y516-T00") ||
                model.equalsIgnoreCase("HUAWEI Y560-L01") ||
                model.equalsIgnoreCase("HS-T959") ||
                model.equalsIgnoreCase("HS-U970") ||
                model.equalsIgnoreCase("HS-X8T") ||
                model.equalsIgnoreCase("JY_G2F") ||
                model.equalsIgnoreCase("K-Touch Tou ch 1") ||
                model.equalsIgnoreCase("K-Touch Tou ch 2") ||
                model.equalsIgnoreCase("K-Touch Tou ch3") ||
                model.equalsIgnoreCase("K-Touch W619") ||
                model.equalsIgnoreCase("K-Touch W95") ||
                model.equalsIgnoreCase("KR-CONOR E188") ||
                model.equalsIgnoreCase("LA2-T") ||
                model.equalsIgnoreCase("Lenovo A278t") ||
                model.equalsIgnoreCase("Lenovo A308t") ||
                model.equalsIgnoreCase("Lenovo A316i") ||
                model.equalsIgnoreCase("Lenovo A320t") ||
                model.equalsIgnoreCase("Lenovo A360t") ||
                model.equalsIgnoreCase("Lenovo A366t") ||
                model.equalsIgnoreCase("Lenovo A500") ||
                model.equalsIgnoreCase("Lenovo A560") ||
                model.equalsIgnoreCase("Lenovo A5800-D") ||
                model.equalsIgnoreCase("Lenovo A628t") ||
                model.equalsIgnoreCase("Lenovo A65") ||
                model.equalsIgnoreCase("Lenovo A670t") ||
                model.equalsIgnoreCase("Lenovo A708t") ||
                model.equalsIgnoreCase("Lenovo A765e") ||
                model.equalsIgnoreCase("Lenovo A766") ||
                model.equalsIgnoreCase("Lenovo A788t") ||
                model.equalsIgnoreCase("Lenovo A820t") ||
                model.equalsIgnoreCase("Lenovo A828t") ||
                model.equalsIgnoreCase("Lenovo A830") ||
                model.equalsIgnoreCase("Lenovo A850+") ||
                model.equalsIgnoreCase("Lenovo A880") ||
                model.equalsIgnoreCase("Lenovo A889") ||
                model.equalsIgnoreCase("Lenovo B6000") ||
                model.equalsIgnoreCase("Lenovo B6000-H") ||
                model.equalsIgnoreCase("Lenovo K30-T") ||
                model.equalsIgnoreCase("Lenovo K910") ||
                model.equalsIgnoreCase("Lenovo K920") ||
                model.equalsIgnoreCase("Lenovo P70") ||
                model.equalsIgnoreCase("Lenovo P700") ||
                model.equalsIgnoreCase("Lenovo S660") ||
                model.equalsIgnoreCase("Lenovo S820") ||
                model.equalsIgnoreCase("Lenovo S860e") ||
                model.equalsIgnoreCase("Lenovo S898t+") ||
                model.equalsIgnoreCase("Lenovo S930") ||
                model.equalsIgnoreCase("Lenovo S938t") ||
                model.equalsIgnoreCase("Lenovo S939") ||
                model.equalsIgnoreCase("Lenovo S968t") ||
                model.equalsIgnoreCase("Lenovo Z2") ||
                model.equalsIgnoreCase("LG-D802") ||
                model.equalsIgnoreCase("LG-E970") ||
                model.equalsIgnoreCase("LG-E975") ||
                model.equalsIgnoreCase("LG-F160K") ||
                model.equalsIgnoreCase("LG-F200L") ||
                model.equalsIgnoreCase("LG-H959") ||
                model.equalsIgnoreCase("LG-P990") ||
                model.equalsIgnoreCase("LNV-Lenovo A380e") ||
                model.equalsIgnoreCase("LNV-Lenovo A780e") ||
                model.equalsIgnoreCase("LT26i") ||
                model.equalsIgnoreCase("LT28at") ||
                model.equalsIgnoreCase("LT30at") ||
                model.equalsIgnoreCase("M1") ||
                model.equalsIgnoreCase("m1 note") ||
                model.equalsIgnoreCase("MB855") ||
                model.equalsIgnoreCase("MediaPad 10 LINK") ||
                model.equalsIgnoreCase("MediaPad X1 7.0") ||
                model.equalsIgnoreCase("MI 2SC") ||
                model.equalsIgnoreCase("MI 4LTE") ||
                model.equalsIgnoreCase("MI 4W") ||
                model.equalsIgnoreCase("MT27i") ||
                model.equalsIgnoreCase("MT620") ||
                model.equalsIgnoreCase("MyPhone Rio Craze 3G") ||
                model.equalsIgnoreCase("N5117") ||
                model.equalsIgnoreCase("NX505J") ||
                model.equalsIgnoreCase("R2017") ||
                model.equalsIgnoreCase("R819T") ||
                model.equalsIgnoreCase("R827T") ||
                model.equalsIgnoreCase("R831S") ||
                model.equalsIgnoreCase("R833T") ||
                model.equalsIgnoreCase("R850") ||
                model.equalsIgnoreCase("S36h") ||
                model.equalsIgnoreCase("S39h") ||
                model.equalsIgnoreCase("SCH-I415") ||
                model.equalsIgnoreCase("SCH-I739") ||
                model.equalsIgnoreCase("SCH-I869") ||
                model.equalsIgnoreCase("SCH-i889") ||
                model.equalsIgnoreCase("SCH-P729") ||
                model.equalsIgnoreCase("SM-A5000") ||
                model.equalsIgnoreCase("SM-A700FD") ||
                model.equalsIgnoreCase("SM-G5108Q") ||
                model.equalsIgnoreCase("SM-G5308W") ||
                model.equalsIgnoreCase("SM-G7508Q") ||
                model.equalsIgnoreCase("T1") ||
                model.equalsIgnoreCase("T8620") ||
                model.equalsIgnoreCase("TC55") ||
                model.equalsIgnoreCase("TCL J720") ||
                model.equalsIgnoreCase("TCL P301M") ||
                model.equalsIgnoreCase("TCL P308L") ||
                model.equalsIgnoreCase("TCL P728M") ||
                model.equalsIgnoreCase("TCL S700") ||
                model.equalsIgnoreCase("TCL S720T") ||
                model.equalsIgnoreCase("TCL S950") ||
                model.equalsIgnoreCase("TCL S960") ||
                model.equalsIgnoreCase("U701") ||
                model.equalsIgnoreCase("U707T") ||
                model.equalsIgnoreCase("U8510") ||
                model.equalsIgnoreCase("V188") ||
                model.equalsIgnoreCase("vivo E3") ||
                model.equalsIgnoreCase("vivo S7") ||
                model.equalsIgnoreCase("vivo S9") ||
                model.equalsIgnoreCase("vivo V2") ||
                model.equalsIgnoreCase("vivo X1") ||
                model.equalsIgnoreCase("vivo X3L") ||
                model.equalsIgnoreCase("vivo X3V") ||
                model.equalsIgnoreCase("vivo X5L") ||
                model.equalsIgnoreCase("vivo X5Max L") ||
                model.equalsIgnoreCase("vivo X5pro D") ||
                model.equalsIgnoreCase("vivo X5S L") ||
                model.equalsIgnoreCase("vivo X5V") ||
                model.equalsIgnoreCase("vivo X710L") ||
                model.equalsIgnoreCase("vivo Y13") ||
                model.equalsIgnoreCase("vivo Y13L") ||
                model.equalsIgnoreCase("vivo Y15T") ||
                model.equalsIgnoreCase("vivo Y20T") ||
                model.equalsIgnoreCase("vivo Y22") ||
                model.equalsIgnoreCase("vivo Y23L") ||
                model.equalsIgnoreCase("vivo Y27") ||
                model.equalsIgnoreCase("vivo Y29L") ||
                model.equalsIgnoreCase("VS840 4G") ||
                model.equalsIgnoreCase("VS920 4G") ||
                model.equalsIgnoreCase("VS930 4G") ||
                model.equalsIgnoreCase("X909T") ||
                model.equalsIgnoreCase("XM50h") ||
                model.equalsIgnoreCase("XM50t") ||
                model.equalsIgnoreCase("XT1032") ||
                model.equalsIgnoreCase("XT702") ||
                model.equalsIgnoreCase("XT882") ||
                model.equalsIgnoreCase("Y3t") ||
                model.equalsIgnoreCase("Y511-U00") ||
                model.equalsIgnoreCase("ZTE G717C") ||
                model.equalsIgnoreCase("ZTE Grand S") ||
                model.equalsIgnoreCase("ZTE N880G") ||
                model.equalsIgnoreCase("ZTE N881F") ||
                model.equalsIgnoreCase("ZTE N980") ||
                model.equalsIgnoreCase("ZTE Q201T") ||
                model.equalsIgnoreCase("ZTE Q501T") ||
                model.equalsIgnoreCase("ZTE Q501U") ||
                model.equalsIgnoreCase("ZTE Q503U") ||
                model.equalsIgnoreCase("ZTE Q505T") ||
                model.equalsIgnoreCase("ZTE Q802T") ||
                model.equalsIgnoreCase("ZTE U5S") ||
                model.equalsIgnoreCase("ZTE U795") ||
                model.equalsIgnoreCase("ZTE U818") ||
                model.equalsIgnoreCase("ZTE U879") ||
                model.equalsIgnoreCase("ZTE U960s2") ||
                model.equalsIgnoreCase("ZTE U968") ||
                model.equalsIgnoreCase("ZTE U988S") ||
                model.equalsIgnoreCase("ZTE V967S") ||
                model.equalsIgnoreCase("ZTE-U969") ||
                model.equalsIgnoreCase("SM-A5009") ||
                model.equalsIgnoreCase("SM-A500M") ||
                model.equalsIgnoreCase("SM-E500M") ||
                model.equalsIgnoreCase("MotoE2") ||
                model.equalsIgnoreCase("SM-G5306W") ||
                model.equalsIgnoreCase("SM-G3556D") ||
                model.equalsIgnoreCase("SM-E7000") ||
                model.equalsIgnoreCase("V.35") ||
                model.equalsIgnoreCase("M571C") ||
                model.equalsIgnoreCase("MX5") ||
                model.equalsIgnoreCase("HTC M9w") ||
                model.equalsIgnoreCase("HTC Desire EYE") ||
                model.equalsIgnoreCase("X600") ||
                model.equalsIgnoreCase("ASUS_Z00ADB") ||
                model.equalsIgnoreCase("L823") ||
                model.equalsIgnoreCase("Lenovo X2Pt5") ||
                model.equalsIgnoreCase("SM-E7009") ||
                model.equalsIgnoreCase("SM-N9100") ||
                model.equalsIgnoreCase("vivo Y923") ||
                model.equalsIgnoreCase("vivo X3S W") ||
                model.equalsIgnoreCase("SM-A8000") ||
                model.equalsIgnoreCase("SM-N9108V") ||
                model.equalsIgnoreCase("SM-N9106W") ||
                model.equalsIgnoreCase("vivo Y927") ||
                model.equalsIgnoreCase("D5106") ||
                model.equalsIgnoreCase("XT1008") ||
                model.equalsIgnoreCase("PMID705GTV") ||
                model.equalsIgnoreCase("LG-D680") ||
                model.equalsIgnoreCase("ASUS_Z00AD") ||
                model.equalsIgnoreCase("HUAWEI G630-U00") ||
                model.equalsIgnoreCase("M463C") ||
                model.equalsIgnoreCase("vivo X5Max V")||
                model.equalsIgnoreCase("HTC 809d") ||
                model.equalsIgnoreCase("SM-N9150") ||
                model.equalsIgnoreCase("HTC D820t") ||
                model.equalsIgnoreCase("HTC 8088") ||
                model.equalsIgnoreCase("SM-N916S") ||
                model.equalsIgnoreCase("HTC M8d")   ||
                model.equalsIgnoreCase("HTC M8Sw")   ||
                model.equalsIgnoreCase("DOOV D800") ||
                model.equalsIgnoreCase("HTC D826d") ||
                model.equalsIgnoreCase("XT1079") ||
                model.equalsIgnoreCase("YQ601") ||
                model.equalsIgnoreCase("MotoE2") ||
                model.equalsIgnoreCase("XT1095") ||
                model.equalsIgnoreCase("E2104") ||
                model.equalsIgnoreCase("D2004")||
                model.equalsIgnoreCase("E2306")||
                model.equalsIgnoreCase("X800+") ||
                model.equalsIgnoreCase("vivo Y613F") ||
                model.equalsIgnoreCase("SCL-AL00") ||
                model.equalsIgnoreCase("A51") ||
                model.equalsIgnoreCase("Lenovo Z90-7") ||
                model.equalsIgnoreCase("8676-A01") ||
                model.equalsIgnoreCase("M578C") ||
                model.equalsIgnoreCase("8681-M02") ||
                model.equalsIgnoreCase("G620S-UL00") ||
                model.equalsIgnoreCase("m2") ||
                model.equalsIgnoreCase("A31c") ||
                model.equalsIgnoreCase("ZTE V815W") ||
                model.equalsIgnoreCase("X-pad SHINE 8.1 3G (revision 2)") ||
                model.equalsIgnoreCase("MediaPad 10 Link+")||
                model.equalsIgnoreCase("X1 7.0") ||
                model.equalsIgnoreCase("ZTE Q806T") ||
                model.equalsIgnoreCase("Nexus 6P") ||
                (model.equalsIgnoreCase("KFFOWI")&& Build.MANUFACTURER.equalsIgnoreCase("Amazon")) ||
                (model.equalsIgnoreCase("KFFOWI")&& Build.MANUFACTURER.equalsIgnoreCase("amzn")) ||
                model.equalsIgnoreCase("HM NOTE 1S") ||
                model.equalsIgnoreCase("vivo Y33") ||
                model.equalsIgnoreCase("SM-G6000") ||
                model.equalsIgnoreCase("HUAWEI TIT-AL00")||
                model.equalsIgnoreCase("vivo X6D") ||
                model.equalsIgnoreCase("HUAWEI SC-UL10")||
                model.equalsIgnoreCase("HUAWEI TIT-TL00")||
                model.equalsIgnoreCase("Letv X500") ||
                model.equalsIgnoreCase("SM-J3109") ||
                model.equalsIgnoreCase("m1 metal") ||
                model.equalsIgnoreCase("PRO 5") ||
                model.equalsIgnoreCase("X900") ||
                model.equalsIgnoreCase("ASUS_Z007") ||
                model.equalsIgnoreCase("SM-A5100") ||
                model.equalsIgnoreCase("SM-A7100") ||
                model.equalsIgnoreCase("SM-A9000") ||
                model.equalsIgnoreCase("SAMSUNG-SGH-I547") ||
                model.equalsIgnoreCase("Lenovo A2010-a") ||
                model.equalsIgnoreCase("SM-G9300") ||
                model.equalsIgnoreCase("SM-N915S") ||
                model.equalsIgnoreCase("LG-H860") ||
                model.equalsIgnoreCase("LG-F700K") ||
                model.equalsIgnoreCase("PRO 6") ||
                model.equalsIgnoreCase("LG-H868") ||
                model.equalsIgnoreCase("IM-A840S") ||
                model.equalsIgnoreCase("ZUK Z2131") ||
                model.equalsIgnoreCase("SM-G530F") ||
                model.equalsIgnoreCase("SM-A500F") ||
                model.equalsIgnoreCase("ONEPLUS A3000") ||
                model.equalsIgnoreCase("HTC M10u") ||
                model.equalsIgnoreCase("GN8003") ||
                model.equalsIgnoreCase("MX6") ||
                model.equalsIgnoreCase("M1 E") ||
                model.equalsIgnoreCase("Le X620") ||
                model.equalsIgnoreCase("Le X820") ||
                model.equalsIgnoreCase("LG-F600L") ||
                model.equalsIgnoreCase("SM-J110M") ||
                model.equalsIgnoreCase("Redmi Pro")||
                model.equalsIgnoreCase("MI MAX") ||
                model.equalsIgnoreCase("Redmi Note 4") ||
                model.equalsIgnoreCase("PRO 6s") ||
                model.equalsIgnoreCase("Pixel XL") ||
                model.equalsIgnoreCase("Pixel") ||
                model.equalsIgnoreCase("LG-F800S") ||
                model.equalsIgnoreCase("PRO 6 Plus") ||
                model.equalsIgnoreCase("LG-F800K") ||
                model.equalsIgnoreCase("LG-F800") ||
                model.equalsIgnoreCase("LG-F800S") ||
                model.equalsIgnoreCase("LG-F800L") ||
                model.equalsIgnoreCase("LG-H910") ||
                model.equalsIgnoreCase("LG-H915") ||
                model.equalsIgnoreCase("LG-H990DS") ||
                model.equalsIgnoreCase("LG-H990N") ||
                model.equalsIgnoreCase("LG-H990T") ||
                model.equalsIgnoreCase("LG-LS997") ||
                model.equalsIgnoreCase("LG-VS995") ||
                model.equalsIgnoreCase("LG-US996") ||
                model.equalsIgnoreCase("LG-H918") ||
                model.equalsIgnoreCase("Lenovo TAB 2 A10-70F") ||
                model.equalsIgnoreCase("LGM-G600S") ||
                model.equalsIgnoreCase("LG-F510S") ||
                model.equalsIgnoreCase("LG-F160S") ||
                model.equalsIgnoreCase("LG-SU660") ||
                model.equalsIgnoreCase("LG-F180S") ||
                model.equalsIgnoreCase("LG-F700S") ||
                model.equalsIgnoreCase("IM-100S") ||
                model.equalsIgnoreCase("IM-A900S") ||
                model.equalsIgnoreCase("IM-A890S") ||
                model.equalsIgnoreCase("IM-A910S") ||
                model.equalsIgnoreCase("IM-A850S") ||
                model.equalsIgnoreCase("IM-A870S") ||
                model.equalsIgnoreCase("SM-A500S") ||
                model.equalsIgnoreCase("SHV-E120S") ||
                model.equalsIgnoreCase("SHV-E160S") ||
                model.equalsIgnoreCase("SHV-E170S") ||
                model.equalsIgnoreCase("SM-A800S") ||
                model.equalsIgnoreCase("SM-G850S") ||
                model.equalsIgnoreCase("SHV-E110S") ||
                model.equalsIgnoreCase("SM-A700S") ||
                model.equalsIgnoreCase("SM-G600S") ||
                model.equalsIgnoreCase("TG-L900S") ||
                model.equalsIgnoreCase("LG-F240S") ||
                model.equalsIgnoreCase("LG-F650S") ||
                model.equalsIgnoreCase("LG-F200S") ||
                model.equalsIgnoreCase("LGM-K121S") ||
                model.equalsIgnoreCase("SHV-E140S") ||
                model.equalsIgnoreCase("TG-L800S") ||
                model.equalsIgnoreCase("LG-H900") ||
                model.equalsIgnoreCase("LG-H901") ||
                model.equalsIgnoreCase("LG-H960") ||
                model.equalsIgnoreCase("LG-F600") ||
                model.equalsIgnoreCase("LG-F600S")||
                model.equalsIgnoreCase("LG-F600K")||
                model.equalsIgnoreCase("LG-F600L")||
                model.equalsIgnoreCase("LG-VS990") ||
                model.equalsIgnoreCase("LG-H961N") ||
                model.equalsIgnoreCase("LG-H961S") ||
                model.equalsIgnoreCase("LG-H962") ||
                model.equalsIgnoreCase("LG-H968") ||
                model.equalsIgnoreCase("SM-A500L") ||
                model.equalsIgnoreCase("IM-A900K") ||
                model.equalsIgnoreCase("SM-N920K")||
                model.equalsIgnoreCase("ONEPLUS A5000") ||
                model.equalsIgnoreCase("LG-H840") ||
                model.equalsIgnoreCase("SM-T350") ||
                model.equalsIgnoreCase("LG-H320") ||
                model.equalsIgnoreCase("HTC Desire 826 dual sim")

         ) {
		    // An exact list match yields 6 without consulting any flag. The flag test that follows
		    // also returns 6, so the order of the two tests affects only how much work is done,
		    // not the result.
		    return 6;
		}

        // Reached only when the override is off and the name matched no list entry. The flags are
        // tested in a different order than they are declared, which has no effect because each is
        // a plain read joined by ||. The last clause is the only prefix test in the method. It
        // upper-cases the name with Locale.ENGLISH, so the mapping follows fixed English rules
        // whatever the device's default locale is, then checks startsWith. Example: "sm-g906s"
        // becomes "SM-G906S", which starts with "SM-G906", so the method returns 6. "SM-G90" is
        // shorter than the prefix and falls through.
        if (bypassFlagT ||
                bypassFlagB4 ||
                bypassFlagD ||
                bypassFlagH ||
                bypassFlagK ||
                bypassFlagL ||
                bypassFlagN ||
                bypassFlagO ||
                bypassFlagP ||
                bypassFlagQ ||
                bypassFlagR ||
                bypassFlagS ||
                model.toUpperCase(Locale.ENGLISH).startsWith("SM-G906")) {
            // A flag or the prefix yields the same 6 as a list match. A caller cannot tell from
            // the returned code which rule rejected the device.
            return 6;
        }

		// Default result. A device whose name is not in the list and does not start with the
		// prefix, with every flag false, is reported as 1. A model absent from the list therefore
		// passes.
		return 1;
	}
}

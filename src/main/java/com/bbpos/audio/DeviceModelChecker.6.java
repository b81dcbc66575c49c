/*
 * Maps the running device to one of three integer profile values (2000, 4000 or 7350) using
 * Build.MODEL, plus Build.MANUFACTURER for one model, and a set of class-wide boolean flags. All
 * the work happens in resolveModelProfile, which checks in a fixed order and returns at the first
 * match. A set bypassEnabled wins first. Next comes a case-insensitive exact-match list that,
 * together with three flags, yields 2000. Then a second list, together with six more flags, yields
 * 4000. Everything else falls through to a final choice steered by altModeEnabled. No state is
 * written here, so the result depends only on the build values and on the static flags as they
 * stand at the moment of the call.
 */
package com.bbpos.audio;
import android.os.Build;

// Checks the device model against lists of known models and picks a profile value for it.
public class DeviceModelChecker {
    private static final String MODEL = Build.MODEL;
    /**
     * When true, this makes the first condition in resolveModelProfile match whatever the model
     * is, so the result is 2000 unless bypassEnabled is also set.
     */
    private static final boolean blockedOnRoot = false;
    /**
     * Acts in the first condition like blockedOnRoot: when true, the method returns 2000 for every
     * model unless bypassEnabled is set.
     */
    private static final boolean bypassFlagR = false;
    /**
     * The third flag in the first condition. Any one of blockedOnRoot, bypassFlagR or bypassFlagS
     * being true is enough for 2000, because they are joined to the model list with ||.
     */
    private static final boolean bypassFlagS = false;
    /**
     * Checked only in the second condition. If it is true and the device did not already return
     * 2000, the method returns 4000 for any model.
     */
    private static final boolean bypassFlagK = false;
    /**
     * Acts in the second condition like bypassFlagK: when true, it sends every model not caught by
     * the first list or flags to 4000.
     */
    private static final boolean bypassFlagB4 = false;
    /**
     * Another flag of the second condition. Because the first condition is tested earlier, a model
     * in the first list still gets 2000 even when this is true.
     */
    private static final boolean isGalaxyTab2 = false;
    /**
     * When true, it turns the fall-through case into 4000. It cannot change a 2000 that the first
     * condition already produced.
     */
    private static final boolean excludeF = false;
    /**
     * The last term of the second condition. Like the other five flags there, its place in the &&
     * chain does not change the result, only how far evaluation runs.
     */
    private static final boolean excludeM = false;
    /**
     * Also forces 4000 for devices that reach the second condition. It plays no part in the 2000
     * list, despite sitting among the other flags.
     */
    private static final boolean allowLegacyPath = false;

    /**
     * Read as the very first step of resolveModelProfile. When true, the method returns 7350
     * before any list or other flag is looked at.
     */
    private static boolean bypassEnabled;
    /**
     * Read only in the final fall-through branch. It decides between 2000 and 7350 for devices
     * matched by neither list nor any flag, and it has no effect on listed devices.
     */
    private static boolean altModeEnabled;

    // Returns 2000 for models in the first list, 4000 for models in the second list,
    // otherwise 7350 (or 2000 when altModeEnabled is set).
    private static int resolveModelProfile() {
        // This test runs before Build.MODEL is even read, so it overrides both lists and all other
        // flags, altModeEnabled included. For example, with bypassEnabled and altModeEnabled both
        // true, the result is 7350, not the 2000 that altModeEnabled alone would give in the last
        // branch.
        if (bypassEnabled) {
            return 7350;
        }

        // Every comparison below uses equalsIgnoreCase. A match must therefore cover the whole
        // string, but letter case is ignored. "pixel" matches "Pixel", while "Pixel 2" matches
        // neither "Pixel" nor "Pixel XL". Spaces, hyphens and underscores count, which is why
        // close spellings such as "MI 2SC" and "MI2SC" each need their own entry.
        String model = Build.MODEL;
        // The first group is one long || chain, so evaluation stops at the first true term.
        // Because every term is a pure comparison or field read, the order of entries affects only
        // speed, never the result. A model listed here returns 2000 even if it also appears in the
        // second list, since this block is tested first. To move a model into the 2000 group,
        // adding it anywhere in this chain is enough.
        if (model.equalsIgnoreCase("2014811")
                || model.equalsIgnoreCase("2014812")
                || model.equalsIgnoreCase("2014813")
                || model.equalsIgnoreCase("2014817")
                || model.equalsIgnoreCase("3005")
                || model.equalsIgnoreCase("35G")
                || model.equalsIgnoreCase("C8817D")
                || model.equalsIgnoreCase("Che1-CL10")
                || model.equalsIgnoreCase("Che1-CL20")
                || model.equalsIgnoreCase("Coolpad 5892")
                || model.equalsIgnoreCase("Coolpad 5952")
                || model.equalsIgnoreCase("Coolpad 7620L")
                || model.equalsIgnoreCase("Coolpad 8017")
                || model.equalsIgnoreCase("E5670")
                || model.equalsIgnoreCase("G17")
                || model.equalsIgnoreCase("G620-L75")
                || model.equalsIgnoreCase("G621-TL00M")
                || model.equalsIgnoreCase("G630-U20")
                || model.equalsIgnoreCase("GHONG W100")
                || model.equalsIgnoreCase("GT-I8268")
                || model.equalsIgnoreCase("GT-I9050")
                || model.equalsIgnoreCase("GT-I9168I")
                || model.equalsIgnoreCase("GT-I9200")
                || model.equalsIgnoreCase("GT-I9208")
                || model.equalsIgnoreCase("GT-S6102")
                || model.equalsIgnoreCase("H30-C00")
                || model.equalsIgnoreCase("HM 1SC")
                || model.equalsIgnoreCase("HM 1SW")
                || model.equalsIgnoreCase("HTC 5088")
                || model.equalsIgnoreCase("HTC 7088")
                || model.equalsIgnoreCase("HTC D820u")
                || model.equalsIgnoreCase("HUAWEI B199")
                || model.equalsIgnoreCase("HUAWEI C8816")
                || model.equalsIgnoreCase("HUAWEI C8816D")
                || model.equalsIgnoreCase("HUAWEI C8817E")
                || model.equalsIgnoreCase("HUAWEI G630-T00")
                || model.equalsIgnoreCase("HUAWEI G716-L070")
                || model.equalsIgnoreCase("HUAWEI G718")
                || model.equalsIgnoreCase("HUAWEI SC-CL00")
                || model.equalsIgnoreCase("HUAWEI T8300")
                || model.equalsIgnoreCase("HUAWEI T8950")
                || model.equalsIgnoreCase("HUAWEI Y560-L01")
                || model.equalsIgnoreCase("IM-A850K")
                || model.equalsIgnoreCase("IM-A910K")
                || model.equalsIgnoreCase("K-Touch Tou ch 1")
                || model.equalsIgnoreCase("K-Touch Tou ch 2")
                || model.equalsIgnoreCase("K-Touch Tou ch3")
                || model.equalsIgnoreCase("Lenovo A366t")
                || model.equalsIgnoreCase("Lenovo A500")
                || model.equalsIgnoreCase("Lenovo A520")
                || model.equalsIgnoreCase("Lenovo A560")
                || model.equalsIgnoreCase("Lenovo A65")
                || model.equalsIgnoreCase("Lenovo K30-T")
                || model.equalsIgnoreCase("Lenovo K920")
                || model.equalsIgnoreCase("Lenovo P70")
                || model.equalsIgnoreCase("Lenovo S860e")
                || model.equalsIgnoreCase("Lenovo S930")
                || model.equalsIgnoreCase("Lenovo Z2")
                || model.equalsIgnoreCase("LG-F160K")
                || model.equalsIgnoreCase("LG-F200L")
                || model.equalsIgnoreCase("LG-F240L")
                || model.equalsIgnoreCase("LG-LS840")
                || model.equalsIgnoreCase("LG-MS840")
                || model.equalsIgnoreCase("LG-P990")
                || model.equalsIgnoreCase("LG-P999")
                || model.equalsIgnoreCase("LNV-Lenovo A380e")
                || model.equalsIgnoreCase("LNV-Lenovo A505e")
                || model.equalsIgnoreCase("MT620")
                || model.equalsIgnoreCase("N5207")
                || model.equalsIgnoreCase("NX505J")
                || model.equalsIgnoreCase("R819T")
                || model.equalsIgnoreCase("S36h")
                || model.equalsIgnoreCase("S39h")
                || model.equalsIgnoreCase("SCH-P709")
                || model.equalsIgnoreCase("SCH-P729")
                || model.equalsIgnoreCase("SCH-R680")
                || model.equalsIgnoreCase("SGH-T769")
                || model.equalsIgnoreCase("SM-A700FD")
                || model.equalsIgnoreCase("TC55")
                || model.equalsIgnoreCase("TCL P308L")
                || model.equalsIgnoreCase("vivo S3")
                || model.equalsIgnoreCase("vivo V2")
                || model.equalsIgnoreCase("vivo X510t")
                || model.equalsIgnoreCase("vivo Y1")
                || model.equalsIgnoreCase("vivo Y27")
                || model.equalsIgnoreCase("vivo Y29L")
                || model.equalsIgnoreCase("vivo X5V")
                || model.equalsIgnoreCase("VS840 4G")
                || model.equalsIgnoreCase("VS920 4G")
                || model.equalsIgnoreCase("VS930 4G")
                || model.equalsIgnoreCase("X909T")
                || model.equalsIgnoreCase("XT390")
                || model.equalsIgnoreCase("XT702")
                || model.equalsIgnoreCase("XM50t")
                || model.equalsIgnoreCase("YUSUN--W 800")
                || model.equalsIgnoreCase("ZTE Grand S")
                || model.equalsIgnoreCase("ZTE Q505T")
                || model.equalsIgnoreCase("ZTE Q802T")
                || model.equalsIgnoreCase("ZTE U817")
                || model.equalsIgnoreCase("ZTE V988")
                || model.equalsIgnoreCase("ZTE-T U830")
                || model.equalsIgnoreCase("ZTE-T U880")
                || model.equalsIgnoreCase("NX508J")
                || model.equalsIgnoreCase("SM-E7000")
                || model.equalsIgnoreCase("SM-G3556D")
                || model.equalsIgnoreCase("V.35")
                || model.equalsIgnoreCase("MX5")
                || model.equalsIgnoreCase("X600")
                || model.equalsIgnoreCase("Lenovo X2Pt5")
                || model.equalsIgnoreCase("M5")
                || model.equalsIgnoreCase("C800")
                || model.equalsIgnoreCase("vivo Y927")
                || model.equalsIgnoreCase("XT1008")
                || model.equalsIgnoreCase("ASUS_Z00AD")
                || model.equalsIgnoreCase("HUAWEI G630-U00")
                || model.equalsIgnoreCase("M463C")
                || model.equalsIgnoreCase("YUSUN LA2-W")
                || model.equalsIgnoreCase("SM-N916S")
                || model.equalsIgnoreCase("HTC M8Sw")
                || model.equalsIgnoreCase("HTC M9pw")
                || model.equalsIgnoreCase("YQ601")
                || model.equalsIgnoreCase("XT1095")
                || model.equalsIgnoreCase("D2004")
                || model.equalsIgnoreCase("X800+")
                || model.equalsIgnoreCase("vivo Y613F")
                || model.equalsIgnoreCase("HTC E9pw")
                || model.equalsIgnoreCase("SCL-AL00")
                || model.equalsIgnoreCase("A51")
                || model.equalsIgnoreCase("Lenovo Z90-7")
                || model.equalsIgnoreCase("8676-A01")
                || model.equalsIgnoreCase("G620S-UL00")
                || model.equalsIgnoreCase("8681-M02")
                || model.equalsIgnoreCase("m2")
                || model.equalsIgnoreCase("A31c")
                || model.equalsIgnoreCase("X1 7.0")
                || model.equalsIgnoreCase("ZTE Q806T")
                || (model.equalsIgnoreCase("KFFOWI") && (Build.MANUFACTURER.equalsIgnoreCase("Amazon")))
                || (model.equalsIgnoreCase("KFFOWI") && (Build.MANUFACTURER.equalsIgnoreCase("amzn")))
                || model.equalsIgnoreCase("HM NOTE 1S")
                || model.equalsIgnoreCase("vivo Y33")
                || model.equalsIgnoreCase("HUAWEI SC-UL10")
                || model.equalsIgnoreCase("Letv X500")
                || model.equalsIgnoreCase("m1 metal")
                || model.equalsIgnoreCase("X900")
                || model.equalsIgnoreCase("LG-H950")
                || model.equalsIgnoreCase("SM-A9000")
                || model.equalsIgnoreCase("SAMSUNG-SGH-I547")
                || model.equalsIgnoreCase("1501_M02")
                || model.equalsIgnoreCase("HTC Desire 530")
                || model.equalsIgnoreCase("HUAWEI TAG-AL00")
                || model.equalsIgnoreCase("NX529J")
                || model.equalsIgnoreCase("LG-H860")
                || model.equalsIgnoreCase("m3")
                || model.equalsIgnoreCase("IM-A840S")
                || model.equalsIgnoreCase("ZUK Z2131")
                || model.equalsIgnoreCase("ONEPLUS A3000")
                || model.equalsIgnoreCase("HTC M10u")
                || model.equalsIgnoreCase("MX6")
                || model.equalsIgnoreCase("M1 E")
                || model.equalsIgnoreCase("Le X820")
                || model.equalsIgnoreCase("LG-F600L")
                || model.equalsIgnoreCase("SM-J110M")
                || model.equalsIgnoreCase("Redmi Pro")
                || model.equalsIgnoreCase("MI MAX")
                || model.equalsIgnoreCase("Redmi Note 4")
                || model.equalsIgnoreCase("SM-T713")
                || model.equalsIgnoreCase("PRO 6s")
                || model.equalsIgnoreCase("Pixel XL")
                || model.equalsIgnoreCase("Pixel")
                || model.equalsIgnoreCase("DX686")
                || model.equalsIgnoreCase("LF5017")
                || model.equalsIgnoreCase("LG-F160S")
                || model.equalsIgnoreCase("LG-SU660")
                || model.equalsIgnoreCase("IM-A850S")
                || model.equalsIgnoreCase("IM-A870S")
                || model.equalsIgnoreCase("SHV-E120S")
                || model.equalsIgnoreCase("SHV-E170S")
                || model.equalsIgnoreCase("SM-A700S")
                || model.equalsIgnoreCase("TG-L900S")
                || model.equalsIgnoreCase("LG-F240S")
                || model.equalsIgnoreCase("LG-F650S")
                || model.equalsIgnoreCase("LG-F200S")
                || model.equalsIgnoreCase("LGM-K121S")
                || model.equalsIgnoreCase("SHV-E140S")
                || model.equalsIgnoreCase("TG-L800S")
                || model.equalsIgnoreCase("LG-F510S")
                || model.equalsIgnoreCase("IM-A900S")
                || model.equalsIgnoreCase("SM-A710S")
                || model.equalsIgnoreCase("IM-A760S")
                || model.equalsIgnoreCase("SM-J500N0")
                || model.equalsIgnoreCase("LG-H320")
                || model.equalsIgnoreCase("HTC Desire 826 dual sim")
                || blockedOnRoot
                || bypassFlagR
                || bypassFlagS) {
            // This is reached when the model is in the first list or any of blockedOnRoot,
            // bypassFlagR or bypassFlagS is true. In either case altModeEnabled plays no part, so
            // listed devices always get 2000 once bypassEnabled is false.
            return 2000;
        }

        // This condition is written in negated form. It is true only when the model differs from
        // every entry in the second list and all six flags at the end are false. That means "true"
        // leads to the fall-through choice and "false" leads to 4000. Trace: "Nexus One" fails its
        // own inequality, so the whole && chain is false and the method returns 4000. A model
        // appearing in neither list, with all flags false, keeps the chain true and goes to the
        // altModeEnabled test. Adding a model to the 4000 group means appending another
        // !equalsIgnoreCase term joined with &&, not with ||.
        if (!model.equalsIgnoreCase("2013022")
                && !model.equalsIgnoreCase("2013023")
                && !model.equalsIgnoreCase("2014011")
                && !model.equalsIgnoreCase("7260A")
                && !model.equalsIgnoreCase("A690")
                && !model.equalsIgnoreCase("A720")
                && !model.equalsIgnoreCase("along82_tb_jb5")
                && !model.equalsIgnoreCase("AMOI A920W")
                && !model.equalsIgnoreCase("AMOI N890")
                && !model.equalsIgnoreCase("Andi4.5P_IPS_Glitter")
                && !model.equalsIgnoreCase("ADR6400L")
                && !model.equalsIgnoreCase("ASUS_X002")
                && !model.equalsIgnoreCase("AUX V950")
                && !model.equalsIgnoreCase("BIRD A11C")
                && !model.equalsIgnoreCase("C605")
                && !model.equalsIgnoreCase("C771")
                && !model.equalsIgnoreCase("Coolpad 7235")
                && !model.equalsIgnoreCase("Coolpad 7290")
                && !model.equalsIgnoreCase("Coolpad 7295C")
                && !model.equalsIgnoreCase("Coolpad 7296")
                && !model.equalsIgnoreCase("Coolpad 7298A")
                && !model.equalsIgnoreCase("Coolpad 8297")
                && !model.equalsIgnoreCase("Coolpad 8297W")
                && !model.equalsIgnoreCase("Coolpad 8670")
                && !model.equalsIgnoreCase("Coolpad 8675")
                && !model.equalsIgnoreCase("Coolpad 8690")
                && !model.equalsIgnoreCase("Coolpad 9080W")
                && !model.equalsIgnoreCase("Coolpad 9976A")
                && !model.equalsIgnoreCase("Coolpad8295M")
                && !model.equalsIgnoreCase("DOOV C1")
                && !model.equalsIgnoreCase("DOOV D360")
                && !model.equalsIgnoreCase("DOOV D500")
                && !model.equalsIgnoreCase("DOOV S1")
                && !model.equalsIgnoreCase("DOOV S2L")
                && !model.equalsIgnoreCase("DOOV_D50")
                && !model.equalsIgnoreCase("E2053")
                && !model.equalsIgnoreCase("F-05D")
                && !model.equalsIgnoreCase("GN137")
                && !model.equalsIgnoreCase("GN151")
                && !model.equalsIgnoreCase("GN180")
                && !model.equalsIgnoreCase("GN305")
                && !model.equalsIgnoreCase("GN700W")
                && !model.equalsIgnoreCase("GN705T")
                && !model.equalsIgnoreCase("GN708T")
                && !model.equalsIgnoreCase("GN800")
                && !model.equalsIgnoreCase("GN9000")
                && !model.equalsIgnoreCase("GT-I8160")
                && !model.equalsIgnoreCase("GT-I9082")
                && !model.equalsIgnoreCase("GT-I9082i")
                && !model.equalsIgnoreCase("GT-I9128")
                && !model.equalsIgnoreCase("GT-N7005")
                && !model.equalsIgnoreCase("GT-S5360")
                && !model.equalsIgnoreCase("GT-S5360B")
                && !model.equalsIgnoreCase("GT-S6810L")
                && !model.equalsIgnoreCase("GT-S7278")
                && !model.equalsIgnoreCase("GT-S7562")
                && !model.equalsIgnoreCase("GT-S7562i")
                && !model.equalsIgnoreCase("H30-T00")
                && !model.equalsIgnoreCase("H30-U10")
                && !model.equalsIgnoreCase("Hasee_H45_T2")
                && !model.equalsIgnoreCase("HM NOTE 1TD")
                && !model.equalsIgnoreCase("HS-T950")
                && !model.equalsIgnoreCase("HS-T959")
                && !model.equalsIgnoreCase("HS-U970")
                && !model.equalsIgnoreCase("HTC 802d")
                && !model.equalsIgnoreCase("HTC D516t")
                && !model.equalsIgnoreCase("HTC One X+")
                && !model.equalsIgnoreCase("HTC S720t")
                && !model.equalsIgnoreCase("HUAWEI G610-T00")
                && !model.equalsIgnoreCase("HUAWEI G610-U00")
                && !model.equalsIgnoreCase("HUAWEI G700-T00")
                && !model.equalsIgnoreCase("HUAWEI G750-T00")
                && !model.equalsIgnoreCase("HUAWEI G750-T01")
                && !model.equalsIgnoreCase("HUAWEI G750-T20")
                && !model.equalsIgnoreCase("HUAWEI MT1-U06")
                && !model.equalsIgnoreCase("HUAWEI P6-C00")
                && !model.equalsIgnoreCase("HUAWEI T8951")
                && !model.equalsIgnoreCase("HUAWEI Y320-U01")
                && !model.equalsIgnoreCase("HUAWEI Y320-U151")
                && !model.equalsIgnoreCase("HUAWEI Y325-T00")
                && !model.equalsIgnoreCase("HUAWEI Y511-T00")
                && !model.equalsIgnoreCase("HUAWEI Y516-T00")
                && !model.equalsIgnoreCase("HUAWEI-M835")
                && !model.equalsIgnoreCase("Hyundai H6")
                && !model.equalsIgnoreCase("IQ445")
                && !model.equalsIgnoreCase("Jiayu G2")
                && !model.equalsIgnoreCase("JY_G2F")
                && !model.equalsIgnoreCase("K-Touch U81t")
                && !model.equalsIgnoreCase("K-Touch U9")
                && !model.equalsIgnoreCase("K-Touch W619")
                && !model.equalsIgnoreCase("LA2-T")
                && !model.equalsIgnoreCase("Lenovo A308t")
                && !model.equalsIgnoreCase("Lenovo A316i")
                && !model.equalsIgnoreCase("Lenovo A320t")
                && !model.equalsIgnoreCase("Lenovo A360")
                && !model.equalsIgnoreCase("Lenovo A360t")
                && !model.equalsIgnoreCase("Lenovo A5800-D")
                && !model.equalsIgnoreCase("Lenovo A590")
                && !model.equalsIgnoreCase("Lenovo A628t")
                && !model.equalsIgnoreCase("Lenovo A630t")
                && !model.equalsIgnoreCase("Lenovo A656")
                && !model.equalsIgnoreCase("Lenovo A660")
                && !model.equalsIgnoreCase("Lenovo A670t")
                && !model.equalsIgnoreCase("Lenovo A680")
                && !model.equalsIgnoreCase("Lenovo A690")
                && !model.equalsIgnoreCase("Lenovo A708t")
                && !model.equalsIgnoreCase("Lenovo A750")
                && !model.equalsIgnoreCase("Lenovo A766")
                && !model.equalsIgnoreCase("Lenovo A789")
                && !model.equalsIgnoreCase("Lenovo A798T")
                && !model.equalsIgnoreCase("Lenovo A800")
                && !model.equalsIgnoreCase("Lenovo A820t")
                && !model.equalsIgnoreCase("Lenovo A830")
                && !model.equalsIgnoreCase("Lenovo A850")
                && !model.equalsIgnoreCase("Lenovo A850+")
                && !model.equalsIgnoreCase("Lenovo A880")
                && !model.equalsIgnoreCase("Lenovo A889")
                && !model.equalsIgnoreCase("Lenovo B6000")
                && !model.equalsIgnoreCase("Lenovo B6000-H")
                && !model.equalsIgnoreCase("Lenovo K910")
                && !model.equalsIgnoreCase("Lenovo P700")
                && !model.equalsIgnoreCase("Lenovo P700i")
                && !model.equalsIgnoreCase("Lenovo P770")
                && !model.equalsIgnoreCase("Lenovo P780")
                && !model.equalsIgnoreCase("Lenovo S660")
                && !model.equalsIgnoreCase("Lenovo S720")
                && !model.equalsIgnoreCase("Lenovo S820")
                && !model.equalsIgnoreCase("Lenovo S850t")
                && !model.equalsIgnoreCase("Lenovo S880")
                && !model.equalsIgnoreCase("Lenovo S880i")
                && !model.equalsIgnoreCase("Lenovo S890")
                && !model.equalsIgnoreCase("Lenovo S898t")
                && !model.equalsIgnoreCase("Lenovo S898t+")
                && !model.equalsIgnoreCase("Lenovo S920")
                && !model.equalsIgnoreCase("Lenovo S938t")
                && !model.equalsIgnoreCase("Lenovo S939")
                && !model.equalsIgnoreCase("Lenovo S968t")
                && !model.equalsIgnoreCase("LG-D802")
                && !model.equalsIgnoreCase("LG-E739")
                && !model.equalsIgnoreCase("LG-LS970")
                && !model.equalsIgnoreCase("LG-P970")
                && !model.equalsIgnoreCase("LT22i")
                && !model.equalsIgnoreCase("M1")
                && !model.equalsIgnoreCase("m1 note")
                && !model.equalsIgnoreCase("MAX X7")
                && !model.equalsIgnoreCase("MediaPad X1 7.0")
                && !model.equalsIgnoreCase("MI 2")
                && !model.equalsIgnoreCase("MI 2S")
                && !model.equalsIgnoreCase("MI 2SC")
                && !model.equalsIgnoreCase("MI 3")
                && !model.equalsIgnoreCase("MI-One Plus")
                && !model.equalsIgnoreCase("MI2SC")
                && !model.equalsIgnoreCase("MR6012H1C2W1")
                && !model.equalsIgnoreCase("Mswipe")
                && !model.equalsIgnoreCase("MT27i")
                && !model.equalsIgnoreCase("MX4")
                && !model.equalsIgnoreCase("MyPhone Rio Craze 3G")
                && !model.equalsIgnoreCase("N5117")
                && !model.equalsIgnoreCase("Nexus One")
                && !model.equalsIgnoreCase("Philips W8355")
                && !model.equalsIgnoreCase("Prof700")
                && !model.equalsIgnoreCase("R2017")
                && !model.equalsIgnoreCase("R801")
                && !model.equalsIgnoreCase("R811")
                && !model.equalsIgnoreCase("R817")
                && !model.equalsIgnoreCase("R813T")
                && !model.equalsIgnoreCase("R821T")
                && !model.equalsIgnoreCase("R823T")
                && !model.equalsIgnoreCase("R827T")
                && !model.equalsIgnoreCase("R829T")
                && !model.equalsIgnoreCase("R831S")
                && !model.equalsIgnoreCase("R833T")
                && !model.equalsIgnoreCase("R850")
                && !model.equalsIgnoreCase("RAINBOW_T")
                && !model.equalsIgnoreCase("SAMSUNG-SGH-I717")
                && !model.equalsIgnoreCase("SCH-I200")
                && !model.equalsIgnoreCase("SCH-I739")
                && !model.equalsIgnoreCase("ST25i")
                && !model.equalsIgnoreCase("T1")
                && !model.equalsIgnoreCase("T8620")
                && !model.equalsIgnoreCase("T8951")
                && !model.equalsIgnoreCase("T9")
                && !model.equalsIgnoreCase("TCL J720")
                && !model.equalsIgnoreCase("TCL M2M")
                && !model.equalsIgnoreCase("TCL P301M")
                && !model.equalsIgnoreCase("TCL P728M")
                && !model.equalsIgnoreCase("TCL S700")
                && !model.equalsIgnoreCase("TCL S720T")
                && !model.equalsIgnoreCase("TCL S950")
                && !model.equalsIgnoreCase("TCL S960")
                && !model.equalsIgnoreCase("TD009")
                && !model.equalsIgnoreCase("TOOKY T1982")
                && !model.equalsIgnoreCase("TOOKY T85")
                && !model.equalsIgnoreCase("U701")
                && !model.equalsIgnoreCase("U701T")
                && !model.equalsIgnoreCase("U705T")
                && !model.equalsIgnoreCase("U707T")
                && !model.equalsIgnoreCase("U8836D")
                && !model.equalsIgnoreCase("UMI_X1")
                && !model.equalsIgnoreCase("V185")
                && !model.equalsIgnoreCase("V188")
                && !model.equalsIgnoreCase("V62A")
                && !model.equalsIgnoreCase("vivo E3")
                && !model.equalsIgnoreCase("vivo S11t")
                && !model.equalsIgnoreCase("vivo S7")
                && !model.equalsIgnoreCase("vivo S7i(t)")
                && !model.equalsIgnoreCase("vivo S7t")
                && !model.equalsIgnoreCase("vivo S9")
                && !model.equalsIgnoreCase("vivo X1")
                && !model.equalsIgnoreCase("vivo X5L")
                && !model.equalsIgnoreCase("vivo X5pro D")
                && !model.equalsIgnoreCase("vivo X5S L")
                && !model.equalsIgnoreCase("vivo Y13")
                && !model.equalsIgnoreCase("vivo Y15T")
                && !model.equalsIgnoreCase("vivo Y17T")
                && !model.equalsIgnoreCase("vivo Y20T")
                && !model.equalsIgnoreCase("vivo Y22")
                && !model.equalsIgnoreCase("vivo Y3t")
                && !model.equalsIgnoreCase("W960")
                && !model.equalsIgnoreCase("W970")
                && !model.equalsIgnoreCase("XT800")
                && !model.equalsIgnoreCase("Y3t")
                && !model.equalsIgnoreCase("Y511-U00")
                && !model.equalsIgnoreCase("ZTE G717C")
                && !model.equalsIgnoreCase("ZTE M901C")
                && !model.equalsIgnoreCase("ZTE N5S")
                && !model.equalsIgnoreCase("ZTE N881F")
                && !model.equalsIgnoreCase("ZTE Q201T")
                && !model.equalsIgnoreCase("ZTE Q501T")
                && !model.equalsIgnoreCase("ZTE Q501U")
                && !model.equalsIgnoreCase("ZTE Q503U")
                && !model.equalsIgnoreCase("ZTE Q705U")
                && !model.equalsIgnoreCase("ZTE U5S")
                && !model.equalsIgnoreCase("ZTE U795")
                && !model.equalsIgnoreCase("ZTE U807")
                && !model.equalsIgnoreCase("ZTE U818")
                && !model.equalsIgnoreCase("ZTE U879")
                && !model.equalsIgnoreCase("ZTE U880F1")
                && !model.equalsIgnoreCase("ZTE U960E")
                && !model.equalsIgnoreCase("ZTE U960s3")
                && !model.equalsIgnoreCase("ZTE U968")
                && !model.equalsIgnoreCase("ZTE V967S")
                && !model.equalsIgnoreCase("ZTE-U969")
                && !model.equalsIgnoreCase("M571C")
                && !model.equalsIgnoreCase("SM-J7008")
                && !model.equalsIgnoreCase("Lenovo A318t")
                && !model.equalsIgnoreCase("vivo X3S W")
                && !model.equalsIgnoreCase("L823")
                && !model.equalsIgnoreCase("vivo Y923")
                && !model.equalsIgnoreCase("LG-D331")
                && !model.equalsIgnoreCase("PMID705GTV")
                && !model.equalsIgnoreCase("LG-D680")
                && !model.equalsIgnoreCase("DOOV D800")
                && !model.equalsIgnoreCase("E2104")
                && !model.equalsIgnoreCase("HTC E9t")
                && !model.equalsIgnoreCase("M578C")
                && !model.equalsIgnoreCase("ZTE V815W")
                && !model.equalsIgnoreCase("X-pad SHINE 8.1 3G (revision 2)")
                && !model.equalsIgnoreCase("Nexus 6P")
                && !model.equalsIgnoreCase("HUAWEI TIT-AL00")
                && !model.equalsIgnoreCase("vivo X6D")
                && !model.equalsIgnoreCase("HUAWEI TIT-TL00")
                && !model.equalsIgnoreCase("ASUS_Z007")
                && !model.equalsIgnoreCase("Lenovo A2010-a")
                && !model.equalsIgnoreCase("Lenovo TAB 2 A10-70F")
                && !model.equalsIgnoreCase("SHV-E160S")
                && !model.equalsIgnoreCase("SHV-E110S")
                && !bypassFlagB4
                && !excludeF
                && !isGalaxyTab2
                && !bypassFlagK
                && !allowLegacyPath
                && !excludeM) {
            // This is the only place altModeEnabled is read. It affects solely devices that
            // escaped both lists and all flags, switching their result from 7350 to 2000.
            if (altModeEnabled) {
                // With altModeEnabled set, an unlisted device gets the same value as the first
                // list, so no path through the method can return 4000 for it.
                return 2000;
            } else {
                // This is the default for an unknown model when no flag is set. bypassEnabled also
                // produces it, but earlier and unconditionally.
                return 7350;
            }
        } else {
            // This is reached when the model matches an entry in the second list or any of
            // bypassFlagB4, excludeF, isGalaxyTab2, bypassFlagK, allowLegacyPath or excludeM is
            // true. It is never reached for models in the first list, because those already
            // returned 2000.
            return 4000;
        }
    }

}

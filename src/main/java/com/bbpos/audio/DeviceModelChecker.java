/*
 * Keeps the card reader's audio-link settings in static fields, along with flags that match the
 * phone maker and model, and chooses those settings either from default methods or from an
 * encrypted, comma-separated config string. applyEncryptedConfig builds a 24-byte key, decrypts
 * and strips padding, then parses eleven fields into locals. It writes each value both into the
 * current field and into a last* copy, so that a later refreshConfig(false) can restore them.
 * refreshConfig then caps values for older firmware and derives modeByte. verifyResponses checks
 * command replies against a trailing checksum, and signalWaiter hands a result to a thread
 * waiting on the shared lock.
 */
package com.bbpos.audio;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceModelChecker {
	public static Context appContext;
	public static boolean cancelled;
	public static boolean activeFlag;

	private static boolean altModeEnabled;
	private static boolean fallbackEnabled = true;
	private static boolean connected;
	private static boolean autoModeEnabled;

	/** Mode control byte derived from flagC and frameLength. */
	public static byte modeByte;

	/** Set by signalWaiter before waking the waiting thread. */
	public static boolean lastResult;

	// --- Current configuration ---
	public static double sampleRate;
	public static int levelA;
	public static int levelB;
	public static boolean flagB;
	public static int txLevel;
	public static int rxLevel;
	/** 2000, 4000 or another value. */
	public static int frameLength;
	public static boolean flagC;
	public static int paddingBits;
	public static int channelMode;

	// --- Configuration loaded from the encrypted config string ---
	public static boolean lastUseChip;
	public static double lastSampleRate;
	public static int lastVolume;
	public static int lastRetryCount;
	public static boolean lastUseAgc;
	public static int lastTxLevel;
	public static int lastRxLevel;
	public static int lastFrameLength;
	public static boolean lastUseNoiseFilter;
	public static int lastPaddingBits;
	public static int lastChannelMode;

	public static DeviceListener deviceTransport;
	public static SwipeDevice cardReader;
	public static AudioSwipeChannel audioChannel;
	public static CommandChannel.DecoderType currentMode;
	public static CommandChannel.DecoderType lastFrameType;

	/**
	 * Reads Build.MANUFACTURER directly and compares ignoring case, so the result does not depend
	 * on the upper-cased copy below.
	 */
	private static boolean isSony = Build.MANUFACTURER.equalsIgnoreCase("SONY");
	private static boolean isMotorolaLike = Build.MANUFACTURER.equalsIgnoreCase("MOTOROLA") || Build.MANUFACTURER.equalsIgnoreCase("COOLPAD") || Build.MANUFACTURER.equalsIgnoreCase("ZTE");

	/**
	 * Monitor shared with whatever thread waits for signalWaiter; it is never reassigned, so
	 * waiter and notifier always use the same object.
	 */
	private static final Object lock = new Object();
	private static final boolean[] flagOptions = new boolean[] { false, true };
	private static final int[] modeOptions = new int[] { 6, 1 };
	private static final int[] levelSteps = new int[] { 16, 25, 50, 100 };
	private static final int[] gainSteps = new int[] { 1, 25, 50, 100 };
	private static final int[] channelOptions = new int[] { 0, 1 };
	public static final byte[] keyMask = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	public static boolean disabled = false;
	public static boolean customConfigApplied = false;
	public static String encryptedConfig = "";
	private static boolean configFlag = false;
	/**
	 * Upper-cased with Locale.US so the model tests below give the same answer whatever the
	 * device's default locale is.
	 */
	private static final String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.US);
	private static final String MODEL = Build.MODEL.toUpperCase(Locale.US);
	private static final String className = DeviceModelChecker.class.getName();

	// Galaxy S3 variants, excluding the exact models GT-I9308, GT-I9300 and GT-I9300I.
	private static final boolean isGalaxyS3Variant = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-I9300") || MODEL.contains("GT-I9305") || MODEL.contains("SHV-E210")
			|| MODEL.contains("SGH-T999") || MODEL.contains("SGH-I747") || MODEL.contains("SCH-R530")
			|| MODEL.contains("SCH-I535") || MODEL.contains("SPH-L710") || MODEL.contains("GT-I9308")
			|| MODEL.contains("SCH-I939") || MODEL.contains("SGH-N064") || MODEL.contains("SC-06D")
			|| MODEL.contains("SGH-N035") || MODEL.contains("SC-03E") || MODEL.contains("SCH-J021")
			|| MODEL.contains("SCL21"))
			&& !MODEL.equalsIgnoreCase("GT-I9308")
			&& !MODEL.equalsIgnoreCase("GT-I9300")
			&& !MODEL.equalsIgnoreCase("GT-I9300I");

	// Galaxy S4 variants.
	private static final boolean isGalaxyS4 = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-I9500") || MODEL.contains("GT-I9505") || MODEL.contains("GT-I9506")
			|| MODEL.contains("SHV-E300") || MODEL.contains("SHV-E330") || MODEL.contains("SGH-I337")
			|| MODEL.contains("SGH-I537") || MODEL.contains("SGH-M919") || MODEL.contains("SCH-I545")
			|| MODEL.contains("SPH-L720") || MODEL.contains("SCH-R970") || MODEL.contains("GT-I9502")
			|| MODEL.contains("GT-I9508") || MODEL.contains("SCH-I959") || MODEL.contains("SGH-N045")
			|| MODEL.contains("SC-04E"));

	private static final boolean isGalaxyS5 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-G900");
	private static final boolean isGalaxyS6 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-G920");
	private static final boolean isGalaxyTab10 = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-P7500") || MODEL.contains("GT-P7510") || MODEL.contains("SCH-I905"));
	private static final boolean isGalaxyTab2 = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-P3100") || MODEL.contains("GT-P3110") || MODEL.contains("GT-P3113")
			|| MODEL.contains("SCH-I705"));
	private static final boolean isGalaxyTab2Large = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-P5100") || MODEL.contains("GT-P5110") || MODEL.contains("GT-P5113")
			|| MODEL.contains("SCH-I915"));
	private static final boolean isGalaxyNote10 = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-N8000") || MODEL.contains("GT-N8010") || MODEL.contains("GT-N8020"));
	private static final boolean isGalaxyNote2 = manufacturer.equalsIgnoreCase("Samsung")
			&& (MODEL.contains("GT-N7100") || MODEL.contains("GT-N7102") || MODEL.contains("GT-N7105")
			|| MODEL.contains("GT-N7108") || MODEL.contains("SCH-I605") || MODEL.contains("SCH-R950")
			|| MODEL.contains("SGH-I317") || MODEL.contains("SGH-T889") || MODEL.contains("SPH-L900")
			|| MODEL.contains("SCH-N719") || MODEL.contains("SGH-N025") || MODEL.contains("SC-02E")
			|| MODEL.contains("SHV-E250"));
	/**
	 * Matches "N900" anywhere in the model string, so this covers every Samsung model containing
	 * those characters, not only one prefix.
	 */
	private static final boolean isGalaxyNote3 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("N900");
	private static final boolean isGalaxyNote4 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-N910");
	private static final boolean isGalaxyS6EdgePlus = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-G928");
	private static final boolean isGalaxyS8 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-G950");
	private static final boolean isGalaxyS8Plus = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-G955");
	private static final boolean isGalaxyNote8 = manufacturer.equalsIgnoreCase("Samsung") && MODEL.contains("SM-N950");
	private static final boolean isXperiaZ1 = manufacturer.equalsIgnoreCase("Sony") && (MODEL.contains("C6902") || MODEL.contains("L39") || MODEL.contains("C6906") || MODEL.contains("C6903") || MODEL.contains("C6943") || MODEL.contains("SO-01F"));
	private static final boolean isXperiaZ2 = manufacturer.equalsIgnoreCase("Sony") && (MODEL.contains("L50T") || MODEL.contains("D6502") || MODEL.contains("D6503") || MODEL.contains("D6543") || MODEL.contains("SO-03F"));
	/**
	 * Uses exact equalsIgnoreCase matches, unlike the contains tests above, so a suffixed model
	 * name does not match.
	 */
	private static final boolean isXperiaZUltra = manufacturer.equalsIgnoreCase("Sony") && (MODEL.equalsIgnoreCase("C6802") || MODEL.equalsIgnoreCase("XL39h") || MODEL.equalsIgnoreCase("C6806") || MODEL.equalsIgnoreCase("C6833") || MODEL.equalsIgnoreCase("C6843"));
	/**
	 * Also exact matches: "XT1068" matches but "XT1068A" does not.
	 */
	private static final boolean isMotoG2 = manufacturer.equalsIgnoreCase("motorola") && (MODEL.equalsIgnoreCase("XT1063") || MODEL.equalsIgnoreCase("XT1064") || MODEL.equalsIgnoreCase("XT1068") || MODEL.equalsIgnoreCase("XT1069"));

	/** Holds the values 1..254. */
	public static final byte[] challengeBytes = new byte[254];
	public static int version;

	static {
		// Entry i holds i + 1, so index 0 holds 1 and index 253 holds 254, which reads back as -2
		// unless masked with 0xff.
		for (int index = 0; index < challengeBytes.length; index++) {
			challengeBytes[index] = (byte) (index + 1);
		}
		// Runs once at class load, after challengeBytes is filled, so detectVersion sees the
		// finished table.
		version = detectVersion();
	}

	/** Compares two byte arrays as unsigned values over the length of the first one. */
	private static int compareBytes(byte[] first, byte[] second) {
		// A null first array counts as smaller, so a missing DeviceListener.firmwareVersion is
		// treated as older firmware in refreshConfig.
		if (first == null) {
			return -1;
		}
		// Walks only the first array's length, so the second must be at least that long; with
		// equal prefixes, a longer second array still compares equal.
		for (int index = 0; index < first.length; index++) {
			// Masking reads bytes as 0..255, so 0x80 ranks above 0x7f; for example {07,09,62}
			// against {07,09,63} returns -1 at the last byte.
			if ((first[index] & 0xff) > (second[index] & 0xff)) {
				return 1;
			}
			if ((first[index] & 0xff) < (second[index] & 0xff)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Assigns every setting from its arguments and then runs the same five preparation steps, in
	 * the same order, that applyEncryptedConfig runs.
	 */
	private static void applyConfig(boolean activeFlag, double sampleRate, int levelA, int levelB, boolean flagB, int txLevel,
			int rxLevel, int frameLength, boolean flagC, CommandChannel.DecoderType currentMode, int paddingBits, int channelMode) {
		DeviceModelChecker.activeFlag = activeFlag;
		DeviceModelChecker.sampleRate = sampleRate;
		DeviceModelChecker.levelA = levelA;
		DeviceModelChecker.levelB = levelB;
		DeviceModelChecker.flagB = flagB;
		DeviceModelChecker.txLevel = txLevel;
		DeviceModelChecker.rxLevel = rxLevel;
		DeviceModelChecker.frameLength = frameLength;
		DeviceModelChecker.flagC = flagC;
		DeviceModelChecker.currentMode = currentMode;
		DeviceModelChecker.paddingBits = paddingBits;
		DeviceModelChecker.channelMode = channelMode;
		updateTiming();
		updateThresholds();
		prepareEncoder();
		prepareDecoder();
		prepareBuffers();
	}

	/**
	 * Sends each command and checks that every response not starting with 'N'
	 * ends with the checksum of its preceding bytes.
	 */
	public static boolean verifyResponses(CommandChannel channel, short[] commands) {
		// Collects only the replies worth checking; commands whose sendCommand returns false add
		// nothing.
		List<byte[]> responses = new ArrayList<>();
		for (int index = 0; index < commands.length; index++) {
			if (channel.sendCommand(commands[index])) {
				byte[] response = channel.getResponse();
				// Empty replies and replies whose first byte is 78 ('N') are left out of the
				// checksum test.
				if (response.length != 0 && response[0] != 78) {
					responses.add(response);
				}
			}
		}
		// If every command failed or was refused, there is nothing to verify, so the result is
		// false rather than true.
		if (responses.size() == 0) {
			return false;
		}
		for (int index = 0; index < responses.size(); index++) {
			byte[] response = responses.get(index);
			// Every kept reply has at least one byte, so dataLength is zero or more; a one-byte
			// reply checks the checksum of an empty array.
			int dataLength = response.length - 1;
			byte[] data = new byte[dataLength];
			System.arraycopy(response, 0, data, 0, dataLength);
			// The last byte must equal the checksum of all earlier bytes: for a reply {0x41, 0x42,
			// c}, compute({0x41, 0x42}) must equal c, and one mismatch fails the whole batch.
			if (ChecksumUtil.compute(data) != response[dataLength]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes lastResult before entering the monitor, so a thread woken from lock.wait sees the new
	 * value once it reacquires the lock.
	 */
	public static void signalWaiter(boolean lastResult) {
		DeviceModelChecker.lastResult = lastResult;
		Object lock = DeviceModelChecker.lock;
		synchronized (lock) {
			// notify wakes at most one waiting thread; if none is waiting yet, the signal is lost
			// and lastResult stays set.
			lock.notify();
		}
	}

	/**
	 * Only assigns fields and modeByte; unlike applyEncryptedConfig, it does not run updateTiming
	 * or the prepare steps.
	 */
	public static void refreshConfig(boolean forceDefault) {
		// When disabled, every setting, including modeByte, keeps its previous value.
		if (disabled) {
			return;
		}
		int channel;
		// forceDefault = true uses the default methods but leaves the stored last* values and
		// customConfigApplied untouched, so a later call with false restores the custom config.
		if (customConfigApplied && !forceDefault) {
			activeFlag = lastUseChip;
			sampleRate = lastSampleRate;
			levelA = lastVolume;
			levelB = lastRetryCount;
			// lastUseAgc is always false after applyEncryptedConfig, so the custom path always
			// sets flagB to false.
			flagB = lastUseAgc;
			txLevel = lastTxLevel;
			rxLevel = lastRxLevel;
			frameLength = lastFrameLength;
			flagC = lastUseNoiseFilter;
			currentMode = lastFrameType;
			paddingBits = lastPaddingBits;
			channel = lastChannelMode;
		} else {
			activeFlag = defaultActiveFlag();
			sampleRate = defaultSampleRate();
			levelA = defaultLevelA();
			levelB = defaultLevelB();
			flagB = defaultFlagB();
			txLevel = defaultTxLevel();
			rxLevel = defaultRxLevel();
			frameLength = defaultFrameLength();
			flagC = defaultFlagC();
			currentMode = defaultMode();
			paddingBits = defaultPaddingBits();
			channel = defaultChannelMode();
		}
		channelMode = channel;
		// Firmware below bytes 07 09 63, or unknown firmware, forces a 3000.0 sample rate and caps
		// frameLength, overriding even a custom config.
		if (compareBytes(DeviceListener.firmwareVersion, HexUtil.hexToBytes("070963")) < 0) {
			String model = Build.MODEL;
			// The three listed models are exempt from the cap and keep their chosen rate and
			// length.
			if (!model.equalsIgnoreCase("Coolpad8720Q") && !model.equalsIgnoreCase("8720") && !model.equalsIgnoreCase("GN9000")) {
				sampleRate = 3000.0;
				// Only lowers the length: 6000 becomes 4000, while 2000 stays 2000.
				if (frameLength > 4000) {
					frameLength = 4000;
				}
			}
		}
		int mode;
		// flagC true maps 2000 to 3, 4000 to 1 and any other length to 17; flagC false maps them
		// to 2, 0 and 16; for example, false with 4000 gives 0.
		if (flagC) {
			int length = frameLength;
			mode = length == 2000 ? 3 : length == 4000 ? 1 : 17;
		} else {
			int length = frameLength;
			mode = length == 2000 ? 2 : length == 4000 ? 0 : 16;
		}
		modeByte = (byte) mode;
	}

	public static void applyEncryptedConfig(String encryptedConfig) {
		// The key is built by XOR-ing three pairs of 8-byte fragments.
		byte[] keyBytes = new byte[24];
		byte[] part = CryptoHelper.keyPart;
		byte[] mask = DeviceModelChecker.keyMask;
		// Bytes 0-7 come from CryptoHelper.keyPart with this class's keyMask, 8-15 from
		// SecureStorage and DeviceConfig, and 16-23 from ProtocolKeys and EncryptionConstants;
		// each array must hold at least eight bytes.
		for (int index = 0; index < 8; index++) {
			keyBytes[index] = (byte) (part[index] ^ mask[index]);
		}
		byte[] secondPart = SecureStorage.keyPart;
		byte[] secondMask = DeviceConfig.keyMask;
		for (int index = 0; index < 8; index++) {
			keyBytes[8 + index] = (byte) (secondPart[index] ^ secondMask[index]);
		}
		byte[] thirdPart = ProtocolKeys.keyPart;
		byte[] thirdMask = EncryptionConstants.keyMask;
		for (int index = 0; index < 8; index++) {
			keyBytes[16 + index] = (byte) (thirdPart[index] ^ thirdMask[index]);
		}
		String plain;
		try {
			// The 24 bytes go to decrypt_CBC as a 48-character hex string, and the first 16
			// characters of the result are dropped.
			String decrypted = CryptoHelper.decrypt_CBC(encryptedConfig, HexUtil.bytesToHex(keyBytes)).substring(16);
			// The last two characters give the number of padding bytes.
			int padding = Integer.parseInt(decrypted.substring(decrypted.length() - 2, decrypted.length()));
			// More than eight padding bytes is rejected before any setting changes.
			if (padding > 8) {
				deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
				return;
			}
			// Each byte is two hex characters, so padding 5 removes the last ten characters,
			// including the two count digits.
			String hex = decrypted.substring(0, decrypted.length() - padding * 2);
			// The remaining hex is turned into bytes and then into text using the platform default
			// charset.
			plain = new String(HexUtil.hexToBytes(hex));
		} catch (Exception e) {
			deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
			return;
		}
		// split drops trailing empty fields, so a string ending in commas can fall under eleven
		// values; values past index 10 are ignored.
		String[] values = plain.split(",");
		if (values.length < 11) {
			deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
			return;
		}
		// Values are parsed into locals first, so any bad field aborts without leaving a
		// half-applied config.
		boolean newActiveFlag;
		int newLevelB;
		boolean newFlagC;
		int newChannelMode;
		int newTxLevel;
		int newRxLevel;
		double newSampleRate;
		int newLevelA;
		int newFrameLength;
		CommandChannel.DecoderType newMode;
		int newPaddingBits;
		try {
			int activeValue = Integer.parseInt(values[0]);
			// Field 0 must be exactly 0 or 1; any other number such as 2 is rejected, and field 2
			// follows the same rule.
			if (activeValue == 0) {
				newActiveFlag = false;
			} else {
				if (activeValue != 1) {
					deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
					return;
				}
				newActiveFlag = true;
			}
			newLevelB = Integer.parseInt(values[1]);
			int flagValue = Integer.parseInt(values[2]);
			if (flagValue == 0) {
				newFlagC = false;
			} else {
				if (flagValue != 1) {
					deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
					return;
				}
				newFlagC = true;
			}
			// Field order is channelMode, tx, rx, sample rate, levelA, then frameLength.
			newChannelMode = Integer.parseInt(values[3]);
			newTxLevel = Integer.parseInt(values[4]);
			newRxLevel = Integer.parseInt(values[5]);
			newSampleRate = Double.parseDouble(values[6]);
			newLevelA = Integer.parseInt(values[7]);
			newFrameLength = Integer.parseInt(values[8]);
			// Only the names DiffNew2K and DiffNew4K select another decoder; any other text,
			// including NORMAL, gives NORMAL.
			if (!values[9].equals("NORMAL")) {
				if (values[9].equals("DiffNew2K")) {
					newMode = CommandChannel.DecoderType.DiffNew2K;
				} else if (values[9].equals("DiffNew4K")) {
					newMode = CommandChannel.DecoderType.DiffNew4K;
				} else {
					newMode = CommandChannel.DecoderType.NORMAL;
				}
			} else {
				newMode = CommandChannel.DecoderType.NORMAL;
			}
			newPaddingBits = Integer.parseInt(values[10]);
		} catch (Exception e) {
			deviceTransport.onError(ReaderController.Error.INPUT_INVALID, "");
			return;
		}
		// Every value goes both into the live field and into its last* copy, so
		// refreshConfig(false) can reproduce this config later.
		lastUseChip = newActiveFlag;
		activeFlag = newActiveFlag;
		lastSampleRate = newSampleRate;
		sampleRate = newSampleRate;
		lastVolume = newLevelA;
		levelA = newLevelA;
		lastRetryCount = newLevelB;
		levelB = newLevelB;
		lastUseAgc = false;
		flagB = false;
		lastTxLevel = newTxLevel;
		txLevel = newTxLevel;
		lastRxLevel = newRxLevel;
		rxLevel = newRxLevel;
		lastFrameLength = newFrameLength;
		frameLength = newFrameLength;
		lastUseNoiseFilter = newFlagC;
		flagC = newFlagC;
		lastFrameType = newMode;
		currentMode = newMode;
		lastPaddingBits = newPaddingBits;
		paddingBits = newPaddingBits;
		lastChannelMode = newChannelMode;
		channelMode = newChannelMode;
		// During an active session the fields still change, but the timing, threshold, encoder,
		// decoder and buffer steps are not rerun here.
		if (!DeviceListener.sessionActive) {
			updateTiming();
			updateThresholds();
			prepareEncoder();
			prepareDecoder();
			prepareBuffers();
		}
		// Stored and flagged even when the preparation steps were skipped, so refreshConfig will
		// prefer these values from now on.
		DeviceModelChecker.encryptedConfig = encryptedConfig;
		customConfigApplied = true;
	}
}

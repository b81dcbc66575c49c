/*
 * Finds audio settings under which a swipe card reader answers, and reports them. runTransaction
 * first tries the stored or current settings with the volume boost switched, then resets to
 * defaults and sweeps levelB, the filter flag and the channel mode. It then sweeps txLevel/rxLevel
 * pairs, may try a sample rate with frame sizes, and finally tries frame length and decoder type,
 * judging every candidate by checkAudioReady. All settings live in shared static fields, so nearly
 * every early exit puts the saved values back with applyConfig before it reports. On success the
 * chosen values are copied into the last* fields and sent to the listener as encrypted hex.
 */
package com.bbpos.audio;
import android.os.Build;
import java.security.SecureRandom;

/**
 * All state is static, so two runs at once would overwrite each other's settings. runTransaction
 * dereferences listener, cardReader and audioChannel without checks, so they must be set before it
 * is called.
 */
public class DeviceModelChecker {
    /**
     * Polled between probe steps; once true, runTransaction stops at its next check and reports
     * INTERRUPTED. It is reset to false at the start of each run.
     */
    public static boolean cancelled;
    public static boolean activeFlag;
    public static double sampleRate;
    public static int levelA;
    public static int levelB;
    public static boolean flagB;
    public static int txLevel;
    public static int rxLevel;
    public static int frameLength;
    public static boolean flagC;
    public static int paddingBits;
    public static int channelMode;
    /**
     * Snapshot of the settings chosen by the last full search, written just before
     * onAutoConfigCompleted(false, ...). lastVolume takes levelA and lastRetryCount takes levelB.
     */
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
    public static DeviceListener listener;
    public static SwipeDevice cardReader;
    public static AudioSwipeChannel audioChannel;
    public static PulseDecoder.DecoderType currentMode;
    public static PulseDecoder.DecoderType lastFrameType;
    /**
     * When true, a failed live check is followed by decoding the captured audio offline with three
     * decoder variants. The probe phase then reserves four progress steps per channel mode instead
     * of one.
     */
    private static boolean isSony;
    /**
     * When false, the entry at index 1 of flagOptions is skipped in the probe sweep.
     */
    private static boolean tryAllFilterOptions;
    /**
     * Values tried for flagC; index 1 is tried only when tryAllFilterOptions is set.
     */
    private static final boolean[] flagOptions;
    /**
     * Values tried for channelMode in the innermost probe loop; its length scales the reserved
     * progress.
     */
    private static final int[] channelModes;
    /**
     * txLevel candidates for the length phase. The third sweep indexes it with positions of
     * lengthOptionsB, so it needs at least as many entries.
     */
    private static final int[] lengthOptionsA;
    /**
     * rxLevel candidates; the first entry is the fixed rxLevel during the second sweep.
     */
    private static final int[] lengthOptionsB;
    /**
     * Values tried for levelA in the frame size phase, which runs only when the cached reader data
     * compares at or above the reference bytes.
     */
    private static final int[] frameSizes;
    /**
     * XORed byte by byte with AesCipher.defaultKey to form the first 8 of the 24 key bytes.
     */
    public static final byte[] keyMask;
    /**
     * True for the whole run; every exit path sets it back to false.
     */
    public static boolean disabled;
    /**
     * When true at the start, stored settings are loaded and applied before the first probe. It is
     * set true after a full search succeeds.
     */
    public static boolean configLoaded;
    /**
     * Empty when the existing settings already worked; otherwise the encrypted hex result of the
     * last full search.
     */
    public static String lastConfig;
    /**
     * Cleared at the start; the levelB probe loop stops early once it is true.
     */
    private static boolean pending;
    private static final String MODEL;
    private static final boolean isMotorolaLike;

    // Probes the audio settings until the reader answers, then reports the found settings encrypted.
    public static void runTransaction() {
        // Progress is counted in probe steps; each phase reserves room for the options it tries.
        int modeSteps = (int) Math.ceil(2.5) * channelModes.length;
        // Three tx/rx sweeps, each reserving lengthOptionsA.length ticks.
        int lengthSteps = lengthOptionsA.length * 3;
        if (isSony) {
            // A Sony capture adds three offline decode attempts, so each mode can take four ticks.
            modeSteps = (int) Math.ceil(2.5) * channelModes.length * 4;
        } else if (tryAllFilterOptions) {
            // When every flag option is tried, each flag multiplies the modes tried per pass.
            modeSteps = (int) Math.ceil(2.5) * flagOptions.length * channelModes.length;
        }
        int frameSizeSteps = (int) Math.ceil(2.5) * frameSizes.length;
        // The extra 4 covers the ticks of the four volume boost probes that run before the
        // defaults are applied.
        int configSteps = modeSteps + 4;
        // Phase boundaries: frameSizeStart is where the frame size phase begins and finalSteps is
        // where the frame length phase begins. The last two steps cover the final check and
        // completion.
        int frameSizeStart = lengthSteps + configSteps;
        int finalSteps = frameSizeStart + frameSizeSteps;
        int autoDetectSteps = finalSteps + 2;
        listener.onAutoConfigProgressUpdate(0 * 100.0 / (double) autoDetectSteps);
        cancelled = false;
        disabled = true;
        pending = false;
        // Snapshot of every setting. The abort paths pass it to applyConfig to put the reader back
        // as it was before the run.
        boolean save_activeFlag = activeFlag;
        double save_sampleRate = sampleRate;
        int save_levelA = levelA;
        int save_levelB = levelB;
        boolean save_flagB = flagB;
        int save_txLevel = txLevel;
        int save_rxLevel = rxLevel;
        int save_frameLength = frameLength;
        boolean save_flagC = flagC;
        PulseDecoder.DecoderType save_mode = currentMode;
        int save_paddingBits = paddingBits;
        int save_channelMode = channelMode;
        // Stored settings are tried first; the calls after loading push them to the audio path.
        if (configLoaded) {
            activeFlag = loadActiveFlag();
            sampleRate = loadSampleRate();
            levelA = loadLevelA();
            levelB = loadLevelB();
            flagB = loadFlagB();
            txLevel = loadTxLevel();
            rxLevel = loadRxLevel();
            frameLength = loadFrameLength();
            flagC = loadFlagC();
            currentMode = loadMode();
            paddingBits = loadPaddingBits();
            channelMode = loadChannelMode();
            finishSession();
            adjustVolume();
            updateModeByte();
            resetPlayer();
            restartPlayer();
        }
        // Counts probes done. Later phases reset it to their reserved start, so progress stays
        // aligned with the step plan whatever the earlier phases used.
        int tickCount = 0;
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        // Four quick probes with the current settings: boost off, switched, the same again, then
        // switched a second time. Any success ends the run with onAutoConfigCompleted(true, null)
        // and no new settings.
        cardReader.disableVolumeBoost();
        if (checkAudioReady()) {
            disabled = false;
            // An empty lastConfig marks that no new settings were searched.
            lastConfig = "";
            listener.onAutoConfigCompleted(true, null);
            return;
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        tickCount++;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        cardReader.toggleVolumeBoost();
        if (checkAudioReady()) {
            disabled = false;
            lastConfig = "";
            listener.onAutoConfigCompleted(true, null);
            return;
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        tickCount++;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        // Checks again without touching the boost, so the switched state gets a second try.
        if (checkAudioReady()) {
            disabled = false;
            lastConfig = "";
            listener.onAutoConfigCompleted(true, null);
            return;
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        tickCount++;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        cardReader.toggleVolumeBoost();
        if (checkAudioReady()) {
            disabled = false;
            lastConfig = "";
            listener.onAutoConfigCompleted(true, null);
            return;
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        // The boost is forced off before the full search, whatever state the switches left.
        cardReader.disableVolumeBoost();
        tickCount++;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        // Baseline settings for the search. applyConfig pushes them all at once, so every sweep
        // starts from the same state.
        activeFlag = false;
        sampleRate = 3000;
        levelA = 0;
        levelB = 0;
        flagB = false;
        txLevel = 100;
        rxLevel = 100;
        frameLength = 2000;
        flagC = false;
        currentMode = PulseDecoder.DecoderType.NORMAL;
        paddingBits = 0;
        channelMode = 1;
        finishSession();
        applyConfig(activeFlag, sampleRate, levelA, levelB, flagB, txLevel, rxLevel, frameLength, flagC, currentMode,
                paddingBits, channelMode);
        boolean foundFlag = false;
        // levelB takes 0, 2 and 4. A break skips the increment, so levelB keeps the value that
        // worked. adjustVolume runs on each pass because levelB changed.
        for (; levelB < 5 && !pending; levelB += 2) {
            adjustVolume();
            for (int i = 0; i < flagOptions.length; i++) {
                if (i != 1 || tryAllFilterOptions) {
                    flagC = flagOptions[i];
                    // flagC changed, so the mode byte is rebuilt before the channel modes are
                    // tried.
                    updateModeByte();
                    for (int j = 0; j < channelModes.length; j++) {
                        channelMode = channelModes[j];
                        restartPlayer();
                        if (cancelled) {
                            disabled = false;
                            applyConfig(save_activeFlag, save_sampleRate, save_levelA,
                                    save_levelB, save_flagB, save_txLevel, save_rxLevel,
                                    save_frameLength, save_flagC, save_mode,
                                    save_paddingBits, save_channelMode);
                            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                            return;
                        }
                        // Each live attempt starts from NORMAL with no padding; the Sony branch
                        // may change these.
                        currentMode = PulseDecoder.DecoderType.NORMAL;
                        paddingBits = 0;
                        resetPlayer();
                        // Audio is recorded during the live check so it can be decoded offline if
                        // the check fails.
                        audioChannel.beginCapture();
                        boolean decodeFlag = false;
                        if (!checkAudioReady()) {
                            short[] capture = audioChannel.endCapture();
                            if (cancelled) {
                                disabled = false;
                                applyConfig(save_activeFlag, save_sampleRate, save_levelA,
                                        save_levelB, save_flagB, save_txLevel, save_rxLevel,
                                        save_frameLength, save_flagC, save_mode,
                                        save_paddingBits, save_channelMode);
                                listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                                return;
                            }
                            tickCount++;
                            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
                            // The same capture is decoded three times: NORMAL with 34 padding,
                            // DiffNew2K with 0, and DiffNew2K with 34. A variant is applied and
                            // checked live only when verifySequences accepts it, and each miss
                            // adds one tick.
                            if (isSony) {
                                PulseDecoder diffDecoder = new PulseDecoder(PulseDecoder.Status.SILENCE, frameLength,
                                        44100, PulseDecoder.DecoderType.NORMAL, null, 34);
                                if (verifySequences(diffDecoder, capture)) {
                                    currentMode = PulseDecoder.DecoderType.NORMAL;
                                    paddingBits = 34;
                                    resetPlayer();
                                    decodeFlag = checkAudioReady();
                                    if (decodeFlag) {
                                        foundFlag = true;
                                        // Exits only the channel mode loop; the foundFlag checks
                                        // below end the outer loops.
                                        break;
                                    }
                                }
                                tickCount++;
                                listener.onAutoConfigProgressUpdate(
                                        (double) tickCount * 100.0 / (double) autoDetectSteps);
                                diffDecoder = new PulseDecoder(PulseDecoder.Status.SILENCE, frameLength, 44100,
                                        PulseDecoder.DecoderType.DiffNew2K, null, 0);
                                if (verifySequences(diffDecoder, capture)) {
                                    currentMode = PulseDecoder.DecoderType.DiffNew2K;
                                    paddingBits = 0;
                                    resetPlayer();
                                    decodeFlag = checkAudioReady();
                                    if (decodeFlag) {
                                        foundFlag = true;
                                        break;
                                    }
                                }
                                tickCount++;
                                listener.onAutoConfigProgressUpdate(
                                        (double) tickCount * 100.0 / (double) autoDetectSteps);
                                diffDecoder = new PulseDecoder(PulseDecoder.Status.SILENCE, frameLength, 44100,
                                        PulseDecoder.DecoderType.DiffNew2K, null, 34);
                                if (verifySequences(diffDecoder, capture)) {
                                    currentMode = PulseDecoder.DecoderType.DiffNew2K;
                                    paddingBits = 34;
                                    resetPlayer();
                                    decodeFlag = checkAudioReady();
                                    if (decodeFlag) {
                                        foundFlag = true;
                                        break;
                                    }
                                }
                                tickCount++;
                                listener.onAutoConfigProgressUpdate(
                                        (double) tickCount * 100.0 / (double) autoDetectSteps);
                                if (cancelled) {
                                    disabled = false;
                                    applyConfig(save_activeFlag, save_sampleRate, save_levelA,
                                            save_levelB, save_flagB, save_txLevel, save_rxLevel,
                                            save_frameLength, save_flagC, save_mode,
                                            save_paddingBits, save_channelMode);
                                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                                    return;
                                }
                            }
                        } else {
                            // The live check passed with NORMAL and no padding; the capture is
                            // ended but not used.
                            audioChannel.endCapture();
                            foundFlag = true;
                            break;
                        }
                    }
                    if (foundFlag)
                        break;
                }
            }
            if (foundFlag)
                break;
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        // One-second pause before the length phase. An interrupt is only printed, and the run goes
        // on.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // No combination answered, so the saved settings are restored and the phone is reported
        // unsupported.
        if (!foundFlag) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.PHONE_NOT_SUPPORTED);
            return;
        }
        // Progress jumps to the end of the probe phase, however many ticks that phase used.
        tickCount = configSteps;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        boolean lengthDetected;
        // First sweep: txLevel stays at its first candidate while rxLevel runs through
        // lengthOptionsB.
        txLevel = lengthOptionsA[0];
        lengthDetected = false;
        for (int i = 0; i < lengthOptionsB.length; i++) {
            rxLevel = lengthOptionsB[i];
            if (cancelled) {
                disabled = false;
                applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                        save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                        save_flagC, save_mode, save_paddingBits, save_channelMode);
                listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                return;
            }
            boolean ready = checkAudioReady();
            if (ready) {
                lengthDetected = true;
                break;
            }
            if (cancelled) {
                disabled = false;
                applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                        save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                        save_flagC, save_mode, save_paddingBits, save_channelMode);
                listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                return;
            }
            tickCount++;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        if (!lengthDetected) {
            // Second sweep: progress moves to just past the first sweep, and rxLevel stays at its
            // first candidate while txLevel runs through lengthOptionsA.
            tickCount = configSteps + lengthOptionsB.length;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
            rxLevel = lengthOptionsB[0];
            for (int i = 0; i < lengthOptionsA.length; i++) {
                txLevel = lengthOptionsA[i];
                if (cancelled) {
                    disabled = false;
                    applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                            save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                            save_flagC, save_mode, save_paddingBits,
                            save_channelMode);
                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                    return;
                }
                boolean checkLengthPendingB = checkAudioReady();
                if (checkLengthPendingB) {
                    lengthDetected = true;
                    break;
                }
                tickCount++;
                listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
                if (cancelled) {
                    disabled = false;
                    applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                            save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                            save_flagC, save_mode, save_paddingBits,
                            save_channelMode);
                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                    return;
                }
            }
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        if (!lengthDetected) {
            // Third sweep pairs candidates by index, for example lengthOptionsA[1] with
            // lengthOptionsB[1]. The loop is bounded by lengthOptionsB.length.
            tickCount = configSteps + lengthOptionsA.length * 2;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
            for (int i = 0; i < lengthOptionsB.length; i++) {
                txLevel = lengthOptionsA[i];
                rxLevel = lengthOptionsB[i];
                if (cancelled) {
                    disabled = false;
                    applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                            save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                            save_flagC, save_mode, save_paddingBits,
                            save_channelMode);
                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                    return;
                }
                boolean checkDecryptPendingC = checkAudioReady();
                if (checkDecryptPendingC) {
                    lengthDetected = true;
                    break;
                }
                tickCount++;
                listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
                if (cancelled) {
                    disabled = false;
                    applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                            save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                            save_flagC, save_mode, save_paddingBits,
                            save_channelMode);
                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                    return;
                }
            }
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        if (!lengthDetected) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.PHONE_NOT_SUPPORTED);
            return;
        }
        // cachedData is compared with fixed reference bytes. When rc >= 0 the frame size phase
        // runs; otherwise sampleRate and levelA keep their values.
        byte[] response = DeviceListener.cachedData;
        byte[] responseBytes = PacketBuilder.hexToBytes("070963");
        int rc = compareBytes(response, responseBytes);
        if (rc >= 0) {
            tickCount = frameSizeStart;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Frame size phase: sampleRate becomes 11025, levelB runs 0, 2, 4 again, and each
            // frameSizes entry is tried as levelA. The probe's levelB is held in save.
            sampleRate = 11025;
            int save = levelB;
            levelB = 0;
            boolean decodeFlag = false;
            while (levelB < 5) {
                adjustVolume();
                for (int i = 0; i < frameSizes.length; i++) {
                    levelA = frameSizes[i];
                    boolean decryptFlag = checkAudioReady();
                    if (decryptFlag) {
                        decodeFlag = true;
                        break;
                    }
                    if (cancelled) {
                        disabled = false;
                        applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                                save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                                save_flagC, save_mode, save_paddingBits,
                                save_channelMode);
                        listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                        return;
                    }
                    tickCount++;
                    listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
                }
                if (decodeFlag)
                    break;
                levelB += 2;
            }
            // No frame size worked, so sampleRate, levelA and levelB go back to their earlier
            // values and adjustVolume applies the volume again.
            if (!decodeFlag) {
                levelA = 0;
                sampleRate = 3000;
                levelB = save;
                adjustVolume();
            }
        }
        // Tries the longer 4000 frame, and a DiffNew2K mode moves to DiffNew4K to match.
        // updateModeByte and resetPlayer apply the change before the check.
        frameLength = 4000;
        if (currentMode == PulseDecoder.DecoderType.DiffNew2K)
            currentMode = PulseDecoder.DecoderType.DiffNew4K;
        updateModeByte();
        resetPlayer();
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        tickCount = finalSteps;
        listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        if (!checkAudioReady()) {
            // On failure the 2K pairing returns: DiffNew4K goes back to DiffNew2K with frameLength
            // 2000, and NORMAL stays NORMAL.
            if (currentMode == PulseDecoder.DecoderType.DiffNew4K) {
                currentMode = PulseDecoder.DecoderType.DiffNew2K;
            }
            frameLength = 2000;
            updateModeByte();
            resetPlayer();
            if (cancelled) {
                disabled = false;
                applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                        save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                        save_flagC, save_mode, save_paddingBits, save_channelMode);
                listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                return;
            }
            tickCount++;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
        } else {
            tickCount++;
            listener.onAutoConfigProgressUpdate((double) tickCount * 100.0 / (double) autoDetectSteps);
            // With 4000 working and the compare again at or above the reference, NORMAL with
            // frameLength 7350 is tried. If that fails, the mode saved just before and frameLength
            // 4000 are restored.
            byte[] newResponse = DeviceListener.cachedData;
            byte[] newResponseBytes = PacketBuilder.hexToBytes("070963");
            rc = compareBytes(newResponse, newResponseBytes);
            if (rc >= 0) {
                PulseDecoder.DecoderType save_currentMode = currentMode;
                currentMode = PulseDecoder.DecoderType.NORMAL;
                frameLength = 7350;
                resetPlayer();
                updateModeByte();
                if (cancelled) {
                    disabled = false;
                    applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB,
                            save_flagB, save_txLevel, save_rxLevel, save_frameLength,
                            save_flagC, save_mode, save_paddingBits, save_channelMode);
                    listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
                    return;
                }
                boolean decryptFlag = checkAudioReady();
                if (!decryptFlag) {
                    currentMode = save_currentMode;
                    frameLength = 4000;
                    updateModeByte();
                    resetPlayer();
                }
            }
        }
        if (cancelled) {
            disabled = false;
            applyConfig(save_activeFlag, save_sampleRate, save_levelA, save_levelB, save_flagB,
                    save_txLevel, save_rxLevel, save_frameLength, save_flagC,
                    save_mode, save_paddingBits, save_channelMode);
            listener.onAutoConfigError(SwipeEvents.AudioError.INTERRUPTED);
            return;
        }
        // Reports 100 percent before the result is built.
        listener.onAutoConfigProgressUpdate((double) autoDetectSteps * 100.0 / (double) autoDetectSteps);
        // Eight random bytes lead the plaintext, so equal settings do not give equal first blocks.
        byte[] raw = new byte[8];
        SecureRandom r = new SecureRandom();
        r.nextBytes(raw);
        // Comma-separated fields in fixed order, each followed by a comma, the last one too:
        // activeFlag as 1/0, levelB, flagC as 1/0, channelMode, txLevel, rxLevel, sampleRate (a
        // double, so 3000 prints as 3000.0), levelA, frameLength, currentMode's string form and
        // paddingBits. Device manufacturer, model, OS release and the API tag follow.
        String result = "";
        result += "" + (activeFlag ? "1," : "0,");
        result += levelB + ",";
        result += (flagC ? "1," : "0,");
        result += channelMode + ",";
        result += txLevel + ",";
        result += rxLevel + ",";
        result += sampleRate + ",";
        result += levelA + ",";
        result += frameLength + ",";
        result += currentMode + ",";
        result += paddingBits + ",";
        result += Build.MANUFACTURER + ",";
        result += Build.MODEL + ",";
        result += Build.VERSION.RELEASE + ",";
        result += "emvswipeapi-android-" + DeviceListener.getApiVersion() + ",";
        // The buffer holds the 8 random bytes followed by the text bytes.
        byte[] textBytes = result.getBytes();
        byte[] resultBytes = new byte[8 + textBytes.length];
        System.arraycopy(raw, 0, resultBytes, 0, 8);
        System.arraycopy(textBytes, 0, resultBytes, 8, textBytes.length);
        String resultHex = PacketBuilder.bytesToHex(resultBytes);
        // Pads the hex text to a whole block, each pad byte holding the pad count.
        int length = 8 - resultHex.length() % 16 / 2;
        // Example: 40 hex chars gives 40 % 16 = 8, then 8 / 2 = 4, so "04" is added four times,
        // giving 48 chars (24 bytes). At 48 chars, 48 % 16 = 0 gives 8: a full extra block of
        // "08". The count is always 1 to 8, so "0" + length is always two hex digits.
        for (int i = 0; i < length; i++) {
            resultHex += "0" + length;
        }
        // The 24-byte key is built from three 8-byte pairs, each byte being the XOR of the pair's
        // bytes at the same index. The key is then passed to encrypt_CBC as hex.
        byte[] keyBytes = new byte[24];
        keyBytes[0] = (byte) (AesCipher.defaultKey[0] ^ keyMask[0]);
        keyBytes[1] = (byte) (AesCipher.defaultKey[1] ^ keyMask[1]);
        keyBytes[2] = (byte) (AesCipher.defaultKey[2] ^ keyMask[2]);
        keyBytes[3] = (byte) (AesCipher.defaultKey[3] ^ keyMask[3]);
        keyBytes[4] = (byte) (AesCipher.defaultKey[4] ^ keyMask[4]);
        keyBytes[5] = (byte) (AesCipher.defaultKey[5] ^ keyMask[5]);
        keyBytes[6] = (byte) (AesCipher.defaultKey[6] ^ keyMask[6]);
        keyBytes[7] = (byte) (AesCipher.defaultKey[7] ^ keyMask[7]);
        keyBytes[8] = (byte) (KeyBlockB.suffixBytes[0] ^ AudioModulator.keyMask[0]);
        keyBytes[9] = (byte) (KeyBlockB.suffixBytes[1] ^ AudioModulator.keyMask[1]);
        keyBytes[10] = (byte) (KeyBlockB.suffixBytes[2] ^ AudioModulator.keyMask[2]);
        keyBytes[11] = (byte) (KeyBlockB.suffixBytes[3] ^ AudioModulator.keyMask[3]);
        keyBytes[12] = (byte) (KeyBlockB.suffixBytes[4] ^ AudioModulator.keyMask[4]);
        keyBytes[13] = (byte) (KeyBlockB.suffixBytes[5] ^ AudioModulator.keyMask[5]);
        keyBytes[14] = (byte) (KeyBlockB.suffixBytes[6] ^ AudioModulator.keyMask[6]);
        keyBytes[15] = (byte) (KeyBlockB.suffixBytes[7] ^ AudioModulator.keyMask[7]);
        keyBytes[16] = (byte) (KeyBlockC.keyBytes[0] ^ KeyBlockD.keyMask[0]);
        keyBytes[17] = (byte) (KeyBlockC.keyBytes[1] ^ KeyBlockD.keyMask[1]);
        keyBytes[18] = (byte) (KeyBlockC.keyBytes[2] ^ KeyBlockD.keyMask[2]);
        keyBytes[19] = (byte) (KeyBlockC.keyBytes[3] ^ KeyBlockD.keyMask[3]);
        keyBytes[20] = (byte) (KeyBlockC.keyBytes[4] ^ KeyBlockD.keyMask[4]);
        keyBytes[21] = (byte) (KeyBlockC.keyBytes[5] ^ KeyBlockD.keyMask[5]);
        keyBytes[22] = (byte) (KeyBlockC.keyBytes[6] ^ KeyBlockD.keyMask[6]);
        keyBytes[23] = (byte) (KeyBlockC.keyBytes[7] ^ KeyBlockD.keyMask[7]);
        String keyHex = PacketBuilder.bytesToHex(keyBytes);
        String enc = AesCipher.encrypt_CBC(resultHex, keyHex);
        // Only a successful full search reaches here. The chosen settings are recorded, and
        // configLoaded is set so the next run starts with the load step. The encrypted text is
        // kept in lastConfig and also sent with onAutoConfigCompleted(false, enc).
        lastUseChip = activeFlag;
        lastSampleRate = sampleRate;
        lastVolume = levelA;
        lastRetryCount = levelB;
        lastUseAgc = flagB;
        lastTxLevel = txLevel;
        lastRxLevel = rxLevel;
        lastFrameLength = frameLength;
        lastUseNoiseFilter = flagC;
        lastFrameType = currentMode;
        lastPaddingBits = paddingBits;
        lastChannelMode = channelMode;
        disabled = false;
        configLoaded = true;
        lastConfig = enc;
        listener.onAutoConfigCompleted(false, enc);
    }
}

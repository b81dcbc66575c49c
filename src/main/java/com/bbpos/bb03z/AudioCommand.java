package com.bbpos.bb03z;

public final class AudioCommand {

    public enum Status {
        SILENCE,
        LENGTH,
    }

    public enum DecoderType {
        NORMAL,
        MOTOROLA,
        NexusOneWithOldSwiper,
        DiffNew2K,
        DiffNew4K,
    }

    /**
     * The direction of a level change between two samples.
     */
    public enum Edge {
        NO_EDGE,
        RAISING,
        FALLING,
    }

    /**
     * Signature bytes that are part of the data stream.
     */
    public static final byte[] SIGNATURE_BYTES = { (byte) 0x82, (byte) 0x9D, (byte) 0x8C, (byte) 0x5A };

    private DecoderType _decoderType;
    private SignalDecoder _demodulator;
    private int _mode;

    /**
     * Hold-off counter after a MOTOROLA peak detection.
     */
    private int _motorolaHold;

    // Level thresholds
    private int _upperThreshold;
    private int _lowerThreshold;

    private double[] _maxHistory;
    private double[] _minHistory;
    private int[] _averageBuffer;

    /**
     * A buffer that accumulates signal durations between transitions
     * of the wave form, for pattern matching of the data stream.
     */
    private int[] _intervals;
    private int _averageSum;
    private int _averageIndex;
    private double _average;

    private long _lastMotorolaTime;

    /**
     * The size of the circular sample buffers.
     */
    private final int _max = 64;
    /**
     * The raw input samples.
     */
    private double[] _samples;
    private int[] _levels;
    private double[] _filtered;

    private double[] _samplesAlt;

    // Buffers of the derivative based edge detection of DiffNew2K and DiffNew4K
    private int[] _diffs;
    private int[] _absDiffs;
    /**
     * The buffer to store a peak (0 or 1).
     */
    private int[] _peaks;
    private int[] _peakValues;
    private int[] _peakPolarity;

    private int _peakCooldown;
    private int _lastPeakSign;
    private int _lastPeakIndex;
    private long _lastPeakTime;

    /**
     * The number of samples since the last detected peak
     */
    public long timeSinceLastPeak;
    //The values are set in processSample()
    public int intervalIndex1;
    public int intervalIndex2;
    public int intervalIndex3;
    public int intervalIndex4;
    public int intervalCount;

    /**
     * The current write index of the sample buffers.
     */
    private int writeIndex = 0;

    /**
     * The read index used for edge detection.
     */
    private int sampleIndex;
    /**
     * The index of the previous sample.
     */
    private int previousReadIndex;

    // Indices of the previous samples, delay1 being the most recent one
    private int delay1;
    private int delay2;
    private int delay3;
    private int delay4;
    private int delay5;
    private int delay6;
    private int delay7;
    private int delay8;
    private int settleCount;

    private int delay9;
    private int delay10;
    private int delay11;

    /**
     * The index to which new durations are written in _intervals.
     */
    private int intervalHead;
    /**
     * The index from which durations are consumed in _intervals.
     */
    private int intervalTail;
    private int dataState;
    private int pendingData;

    /**
     * The number of samples since the first sample.
     */
    private long sampleCount;
    /**
     * The number of samples since the last transition; the decoder is reset when it exceeds the silence limit.
     */
    private int idleCount;

    /**
     * The number of samples that had the same polarity.
     */
    private int duration;
    /**
     * The previous duration.
     */
    private int lastDuration;
    /**
     * The edge detected at the current sample.
     */
    private Edge edge;
    /**
     * The previous edge to have different polarity.
     */
    private Edge previousEdge;
    /**
     * The sampleCount of the last edge
     */
    private long lastEdgeTime;
    private int preambleCount;

    /**
     * The bit last passed to the decoder.
     */
    private byte currentBit;
    /**
     * The previous bit from the data stream.
     */
    private byte previousBit;

    /**
     * Set values for processing the Wave PCM, 16-bit signed integer, mono, channel
     *
     * @param status status mode (SILENCE or LENGTH)
     * @param sampleRate 编码的采样率
     * @param baud 信号线的波特率（bits/s）
     * @param decoderType 用于解码波形文件的解码器类型
     * @param fieldSpecs 位字段规格数组
     * @param mode bit flags selecting the filter and threshold options
     */
    public AudioCommand(Status status, int sampleRate, int baud, DecoderType decoderType,
            FieldSpec[] fieldSpecs, int mode) {
        _decoderType = decoderType;
        _demodulator = new SignalDecoder(status, sampleRate, baud, fieldSpecs);
        _mode = mode;
        _maxHistory = new double[24];
        _minHistory = new double[24];
        _averageBuffer = new int[48];
        _intervals = new int[20];
        reset();
    }

    /**
     * Process an audio sample
     *
     * @param sample
     *            One 16-bit audio sample
     * @return true if there are decoded data to be retrieved using getDecodedData()
     * */
    public boolean processSample(short sample) {
        _samples[writeIndex] = sample;
        if ((_decoderType == DecoderType.NORMAL) && ((_mode & 2) == 2)) {
            // 8th-order IIR low-pass filter over the last nine samples
            if ((_mode & 32) == 32) {
                _filtered[writeIndex] = _samples[writeIndex] * 1.2254131636585e-05
                        + _samples[delay1] * 9.803305309268e-05
                        + _samples[delay2] * 0.00034311568582438
                        + _samples[delay3] * 0.00068623137164876
                        + _samples[delay4] * 0.00085778921456095
                        + _samples[delay5] * 0.00068623137164876
                        + _samples[delay6] * 0.00034311568582438
                        + _samples[delay7] * 9.803305309268e-05
                        + _samples[delay8] * 1.2254131636585e-05
                        - (_filtered[delay1] * (-5.082691067292929)
                                + _filtered[delay2] * 11.671939441545106
                                - _filtered[delay3] * 15.716031988819847
                                + _filtered[delay4] * 13.515543856388458
                                - _filtered[delay5] * 7.579335682826081
                                + _filtered[delay6] * 2.700585579498258
                                - _filtered[delay7] * 0.557983022920296
                                + _filtered[delay8] * 0.051109942126294);
            } else {
                if (_demodulator.getSampleRate() < 6000) {
                    _filtered[writeIndex] = _samples[writeIndex] * 0.00122130219055
                            + _samples[delay1] * 0.009770417524403
                            + _samples[delay2] * 0.034196461335411
                            + _samples[delay3] * 0.068392922670821
                            + _samples[delay4] * 0.085491153338527
                            + _samples[delay5] * 0.068392922670821
                            + _samples[delay6] * 0.034196461335411
                            + _samples[delay7] * 0.009770417524403
                            + _samples[delay8] * 0.00122130219055
                            - (_filtered[delay1] * (-2.18280371723522)
                                    + _filtered[delay2] * 2.990304913083172
                                    - _filtered[delay3] * 2.530910169286827
                                    + _filtered[delay4] * 1.500195796490402
                                    - _filtered[delay5] * 0.60090342497911
                                    + _filtered[delay6] * 0.160374894400523
                                    - _filtered[delay7] * 0.02545031672786
                                    + _filtered[delay8] * 0.001845385035817);
                } else {
                    _filtered[writeIndex] = _samples[writeIndex] * 0.015790482894183
                            + _samples[delay1] * 0.126323863153463
                            + _samples[delay2] * 0.442133521037121
                            + _samples[delay3] * 0.884267042074242
                            + _samples[delay4] * 1.105333802592802
                            + _samples[delay5] * 0.884267042074242
                            + _samples[delay6] * 0.442133521037121
                            + _samples[delay7] * 0.126323863153463
                            + _samples[delay8] * 0.015790482894183
                            - (_filtered[delay1] * 0.703089537654633
                                    + _filtered[delay2] * 1.260523059873258
                                    + _filtered[delay3] * 0.553059169732008
                                    + _filtered[delay4] * 0.392799319753115
                                    + _filtered[delay5] * 0.09882634346948
                                    + _filtered[delay6] * 0.030423827492119
                                    + _filtered[delay7] * 0.003366207326548
                                    + _filtered[delay8] * 0.000276155609659);
                }
            }
        } else if ((_decoderType == DecoderType.NORMAL)
                && ((_demodulator.getState() != SignalDecoder.DecoderState.IDLE)
                        || (settleCount != 0) || (dataState != 0)) && ((_mode & 1) != 1)) {
            // Filter only while decoding or settling
            if ((_mode & 32) == 32) {
                _filtered[writeIndex] = _samples[writeIndex] * 1.2254131636585e-05
                        + _samples[delay1] * 9.803305309268e-05
                        + _samples[delay2] * 0.00034311568582438
                        + _samples[delay3] * 0.00068623137164876
                        + _samples[delay4] * 0.00085778921456095
                        + _samples[delay5] * 0.00068623137164876
                        + _samples[delay6] * 0.00034311568582438
                        + _samples[delay7] * 9.803305309268e-05
                        + _samples[delay8] * 1.2254131636585e-05
                        - (_filtered[delay1] * (-5.082691067292929)
                                + _filtered[delay2] * 11.671939441545106
                                - _filtered[delay3] * 15.716031988819847
                                + _filtered[delay4] * 13.515543856388458
                                - _filtered[delay5] * 7.579335682826081
                                + _filtered[delay6] * 2.700585579498258
                                - _filtered[delay7] * 0.557983022920296
                                + _filtered[delay8] * 0.051109942126294);
            } else {
                if (_demodulator.getSampleRate() < 6000) {
                    _filtered[writeIndex] = _samples[writeIndex] * 0.00122130219055
                            + _samples[delay1] * 0.009770417524403
                            + _samples[delay2] * 0.034196461335411
                            + _samples[delay3] * 0.068392922670821
                            + _samples[delay4] * 0.085491153338527
                            + _samples[delay5] * 0.068392922670821
                            + _samples[delay6] * 0.034196461335411
                            + _samples[delay7] * 0.009770417524403
                            + _samples[delay8] * 0.00122130219055
                            - (_filtered[delay1] * (-2.18280371723522)
                                    + _filtered[delay2] * 2.990304913083172
                                    - _filtered[delay3] * 2.530910169286827
                                    + _filtered[delay4] * 1.500195796490402
                                    - _filtered[delay5] * 0.60090342497911
                                    + _filtered[delay6] * 0.160374894400523
                                    - _filtered[delay7] * 0.02545031672786
                                    + _filtered[delay8] * 0.001845385035817);
                } else {
                    _filtered[writeIndex] = _samples[writeIndex] * 0.015790482894183
                            + _samples[delay1] * 0.126323863153463
                            + _samples[delay2] * 0.442133521037121
                            + _samples[delay3] * 0.884267042074242
                            + _samples[delay4] * 1.105333802592802
                            + _samples[delay5] * 0.884267042074242
                            + _samples[delay6] * 0.442133521037121
                            + _samples[delay7] * 0.126323863153463
                            + _samples[delay8] * 0.015790482894183
                            - (_filtered[delay1] * 0.703089537654633
                                    + _filtered[delay2] * 1.260523059873258
                                    + _filtered[delay3] * 0.553059169732008
                                    + _filtered[delay4] * 0.392799319753115
                                    + _filtered[delay5] * 0.09882634346948
                                    + _filtered[delay6] * 0.030423827492119
                                    + _filtered[delay7] * 0.003366207326548
                                    + _filtered[delay8] * 0.000276155609659);
                }
            }
            if (settleCount > 0) {
                settleCount--;
            }
        } else {
            _filtered[writeIndex] = _samples[writeIndex];
        }

        if (_decoderType == DecoderType.NORMAL) {

            if (_filtered[writeIndex] >= _upperThreshold) {
                _levels[writeIndex] = Short.MAX_VALUE;
            } else if (_filtered[writeIndex] <= _lowerThreshold) {
                _levels[writeIndex] = Short.MIN_VALUE;
            } else {
                _levels[writeIndex] = _levels[delay1];
            }

            if ((_demodulator.getSampleRate() < 6000) && ((_mode & 16) != 16)) {
                // Remove a single-sample level glitch
                if ((_levels[delay2] <= Short.MIN_VALUE) && (_levels[delay1] >= Short.MAX_VALUE)
                        && (_levels[writeIndex] <= Short.MIN_VALUE)) {
                    _levels[delay1] = Short.MIN_VALUE;
                } else if ((_levels[delay2] >= Short.MAX_VALUE) && (_levels[delay1] <= Short.MIN_VALUE)
                        && (_levels[writeIndex] >= Short.MAX_VALUE)) {
                    _levels[delay1] = Short.MAX_VALUE;
                }
            }

            if (_demodulator.getSampleRate() < 5000) {
                // Remove a two-sample level glitch
                if ((_levels[delay3] <= Short.MIN_VALUE) && (_levels[delay2] >= Short.MAX_VALUE)
                        && (_levels[delay1] >= Short.MAX_VALUE) && (_levels[writeIndex] <= Short.MIN_VALUE)) {
                    _levels[delay1] = Short.MIN_VALUE;
                    _levels[delay2] = Short.MIN_VALUE;
                } else if ((_levels[delay3] >= Short.MAX_VALUE) && (_levels[delay2] <= Short.MIN_VALUE)
                        && (_levels[delay1] <= Short.MIN_VALUE) && (_levels[writeIndex] >= Short.MAX_VALUE)) {
                    _levels[delay1] = Short.MAX_VALUE;
                    _levels[delay2] = Short.MAX_VALUE;
                }
            }

        }

        else if (_decoderType == DecoderType.MOTOROLA) {

            _filtered[writeIndex] = _samples[writeIndex];

            // Toggle the level at a local maximum of at least 7000 over eleven samples
            if (_motorolaHold == 0) {
                if ((_filtered[delay5] >= _filtered[delay9])
                        && (_filtered[delay5] >= _filtered[delay10])
                        && (_filtered[delay5] >= _filtered[delay8])
                        && (_filtered[delay5] >= _filtered[delay7])
                        && (_filtered[delay5] >= _filtered[delay6])
                        && (_filtered[delay5] >= _filtered[writeIndex])
                        && (_filtered[delay5] >= _filtered[delay1])
                        && (_filtered[delay5] >= _filtered[delay2])
                        && (_filtered[delay5] >= _filtered[delay3])
                        && (_filtered[delay5] >= _filtered[delay4])
                        && (_filtered[delay5] >= 7000)
                        && (_filtered[delay5] > 0 || _filtered[wrapIndex(writeIndex, 4, _max)] > 0)
                        && ((sampleCount - _lastMotorolaTime <= 14) || (sampleCount - _lastMotorolaTime >= 18))) {
                    if (_levels[wrapIndex(writeIndex, 6, _max)] >= 0) {
                        _levels[delay5] = Short.MIN_VALUE;
                    } else {
                        _levels[delay5] = Short.MAX_VALUE;
                    }
                    _motorolaHold = 7;
                    _lastMotorolaTime = sampleCount;
                } else {
                    _levels[delay5] = _levels[wrapIndex(writeIndex, 6, _max)];

                }
            } else {
                _levels[delay5] = _levels[wrapIndex(writeIndex, 6, _max)];

                if (_motorolaHold > 0) {
                    _motorolaHold--;
                }
            }

        }

        else if (_decoderType == DecoderType.NexusOneWithOldSwiper) {

            _samplesAlt[writeIndex] = _samples[writeIndex];

            if (_samplesAlt[delay2] <= Short.MIN_VALUE && _samplesAlt[delay1] >= Short.MAX_VALUE
                    && _samplesAlt[writeIndex] <= Short.MIN_VALUE) {
                _samplesAlt[delay1] = Short.MIN_VALUE;
            } else if (_samplesAlt[delay2] >= Short.MAX_VALUE && _samplesAlt[delay1] <= Short.MIN_VALUE
                    && _samplesAlt[writeIndex] >= Short.MAX_VALUE) {
                _samplesAlt[delay1] = Short.MAX_VALUE;
            }

            if (_samplesAlt[delay3] <= Short.MIN_VALUE && _samplesAlt[delay2] >= Short.MAX_VALUE
                    && _samplesAlt[delay1] >= Short.MAX_VALUE && _samplesAlt[writeIndex] <= Short.MIN_VALUE) {
                _samplesAlt[delay1] = Short.MIN_VALUE;
                _samplesAlt[delay2] = Short.MIN_VALUE;
            } else if (_samplesAlt[delay3] >= Short.MAX_VALUE && _samplesAlt[delay2] <= Short.MIN_VALUE
                    && _samplesAlt[delay1] <= Short.MIN_VALUE && _samplesAlt[writeIndex] >= Short.MAX_VALUE) {
                _samplesAlt[delay1] = Short.MAX_VALUE;
                _samplesAlt[delay2] = Short.MAX_VALUE;
            }
            // Low-pass filter the de-glitched samples, three samples behind

            _filtered[delay3] = _samplesAlt[delay3] * 0.00122130219055
                    + _samplesAlt[delay4] * 0.009770417524403
                    + _samplesAlt[delay5] * 0.034196461335411
                    + _samplesAlt[delay6] * 0.068392922670821
                    + _samplesAlt[delay7] * 0.085491153338527
                    + _samplesAlt[delay8] * 0.068392922670821
                    + _samplesAlt[delay9] * 0.034196461335411
                    + _samplesAlt[delay10] * 0.009770417524403
                    + _samplesAlt[delay11] * 0.00122130219055
                    - (_filtered[delay4] * (-2.18280371723522)
                            + _filtered[delay5] * 2.990304913083172
                            - _filtered[delay6] * 2.530910169286827
                            + _filtered[delay7] * 1.500195796490402
                            - _filtered[delay8] * 0.60090342497911
                            + _filtered[delay9] * 0.160374894400523
                            - _filtered[delay10] * 0.02545031672786
                            + _filtered[delay11] * 0.001845385035817);

            if (_filtered[delay3] >= _upperThreshold) {
                _levels[delay3] = Short.MAX_VALUE;
            } else if (_filtered[delay3] <= _lowerThreshold) {
                _levels[delay3] = Short.MIN_VALUE;
            } else {
                _levels[delay3] = _levels[delay4];
            }

            if (_levels[delay5] <= Short.MIN_VALUE && _levels[delay4] >= Short.MAX_VALUE
                    && _levels[delay3] <= Short.MIN_VALUE) {
                _levels[delay4] = Short.MIN_VALUE;
            } else if (_levels[delay5] >= Short.MAX_VALUE && _levels[delay4] <= Short.MIN_VALUE
                    && _levels[delay3] >= Short.MAX_VALUE) {
                _levels[delay4] = Short.MAX_VALUE;
            }

            if (_levels[delay6] <= Short.MIN_VALUE && _levels[delay5] >= Short.MAX_VALUE
                    && _levels[delay4] >= Short.MAX_VALUE && _levels[delay3] <= Short.MIN_VALUE) {
                _levels[delay4] = Short.MIN_VALUE;
                _levels[delay5] = Short.MIN_VALUE;
            } else if (_levels[delay6] >= Short.MAX_VALUE && _levels[delay5] <= Short.MIN_VALUE
                    && _levels[delay4] <= Short.MIN_VALUE && _levels[delay3] >= Short.MAX_VALUE) {
                _levels[delay4] = Short.MAX_VALUE;
                _levels[delay5] = Short.MAX_VALUE;
            }

        }

        else if (_decoderType == DecoderType.DiffNew2K) {

            // Use a "derivative" method to detect edges

            _filtered[writeIndex] = _samples[writeIndex] * 5.6153572214e-05 +
                    _samples[delay1] * 0.00044922857771 +
                    _samples[delay2] * 0.001572300021984 +
                    _samples[delay3] * 0.003144600043967 +
                    _samples[delay4] * 0.003930750054959 +
                    _samples[delay5] * 0.003144600043967 +
                    _samples[delay6] * 0.001572300021984 +
                    _samples[delay7] * 0.00044922857771 +
                    _samples[delay8] * 5.6153572214e-05 -
                    (_filtered[delay1] * (-4.355808286466951) +
                    _filtered[delay2] * 8.818291617321238 -
                    _filtered[delay3] * 10.652441899879769 +
                    _filtered[delay4] * 8.326165573036315 -
                    _filtered[delay5] * 4.286901445233071 +
                    _filtered[delay6] * 1.414001912920507 -
                    _filtered[delay7] * 0.272318832763285 +
                    _filtered[delay8] * 0.023386675551722);

            // Difference over two samples
            _diffs[writeIndex] = (int) (_filtered[writeIndex] - _filtered[delay2]);
            _absDiffs[writeIndex] = Math.abs(_diffs[writeIndex]);

            _peaks[delay5] = 0;
            if (_peakCooldown == 0 && _absDiffs[delay5] >= 100
                    && _absDiffs[delay5] - _absDiffs[delay8] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay9] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay10] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay2] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay1] >= 0
                    && _absDiffs[delay5] - _absDiffs[writeIndex] >= 0) {
                _peaks[delay5] = 1;
                _peakCooldown = 8;
            }

            if (_peakCooldown > 0)
                _peakCooldown--;

            _peakValues[delay5] = _peaks[delay5] * _diffs[delay5];

            // peak found at _filtered[delay5]; the polarity is read 30 samples behind writeIndex
            _peakPolarity[wrapIndex(writeIndex, 31, _max)] = 0;

            timeSinceLastPeak = sampleCount - _lastPeakTime;
            // find positive peak
            if (_peakValues[delay5] > 0) {
                _peakPolarity[delay5] = _peakValues[delay5];
                // small interval issue, avoid close positive peaks
                if (_lastPeakSign > 0 && timeSinceLastPeak <= 30) {
                    _peakPolarity[_lastPeakIndex] = 0;
                }
                _lastPeakSign = _peakPolarity[delay5];
                _lastPeakIndex = delay5;
                _lastPeakTime = sampleCount;
            }
            // find negative peak
            else if (_peakValues[delay5] < 0) {
                _peakPolarity[delay5] = _peakValues[delay5];
                // small interval issue, avoid close negative peaks
                if (_lastPeakSign < 0 && timeSinceLastPeak <= 30) {
                    _peakPolarity[_lastPeakIndex] = 0;
                }
                _lastPeakSign = _peakPolarity[delay5];
                _lastPeakIndex = delay5;
                _lastPeakTime = sampleCount;
            }

            // time too long since last peak
            if (timeSinceLastPeak > 30)
                _lastPeakSign = 0;

            // check polarity and write level
            if (_peakPolarity[wrapIndex(writeIndex, 30, _max)] > 0) {
                _levels[writeIndex] = Short.MAX_VALUE;
            } else if (_peakPolarity[wrapIndex(writeIndex, 30, _max)] < 0) {
                _levels[writeIndex] = Short.MIN_VALUE;
            } else {
                _levels[writeIndex] = _levels[delay1];
            }

        }

        else if (_decoderType == DecoderType.DiffNew4K) {

            // Use a "derivative" method to detect edges

            _filtered[writeIndex] = _samples[writeIndex] * 0.000189134728832 +
                    _samples[delay1] * 0.00151307783066 +
                    _samples[delay2] * 0.005295772407309 +
                    _samples[delay3] * 0.010591544814617 +
                    _samples[delay4] * 0.013239431018271 +
                    _samples[delay5] * 0.010591544814617 +
                    _samples[delay6] * 0.005295772407309 +
                    _samples[delay7] * 0.00151307783066 +
                    _samples[delay8] * 0.000189134728832 -
                    (_filtered[delay1] * (-3.630227895916819) +
                    _filtered[delay2] * 6.428098786417692 -
                    _filtered[delay3] * 6.942983628806667 +
                    _filtered[delay4] * 4.932067023910494 -
                    _filtered[delay5] * 2.335152309910459 +
                    _filtered[delay6] * 0.715004275771348 -
                    _filtered[delay7] * 0.128800362342363 +
                    _filtered[delay8] * 0.01041260145788);

            // Difference over three samples
            _diffs[writeIndex] = (int) (_filtered[writeIndex] - _filtered[delay3]);
            _absDiffs[writeIndex] = Math.abs(_diffs[writeIndex]);

            _peaks[delay5] = 0;
            if (_peakCooldown == 0 && _absDiffs[delay5] >= 100
                    && _absDiffs[delay5] - _absDiffs[delay7] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay8] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay3] >= 0
                    && _absDiffs[delay5] - _absDiffs[delay2] >= 0) {
                _peaks[delay5] = 1;
                _peakCooldown = 4;
            }

            if (_peakCooldown > 0)
                _peakCooldown--;

            _peakValues[delay5] = _peaks[delay5] * _diffs[delay5];

            // peak found at _filtered[delay5]; the polarity is read 30 samples behind writeIndex
            _peakPolarity[wrapIndex(writeIndex, 31, _max)] = 0;

            timeSinceLastPeak = sampleCount - _lastPeakTime;
            // find positive peak
            if (_peakValues[delay5] > 0) {
                _peakPolarity[delay5] = _peakValues[delay5];
                // small interval issue, avoid close positive peaks
                if (_lastPeakSign > 0 && timeSinceLastPeak <= 30) {
                    _peakPolarity[_lastPeakIndex] = 0;
                }
                _lastPeakSign = _peakPolarity[delay5];
                _lastPeakIndex = delay5;
                _lastPeakTime = sampleCount;
            }
            // find negative peak
            else if (_peakValues[delay5] < 0) {
                _peakPolarity[delay5] = _peakValues[delay5];
                // small interval issue, avoid close negative peaks
                if (_lastPeakSign < 0 && timeSinceLastPeak <= 30) {
                    _peakPolarity[_lastPeakIndex] = 0;
                }
                _lastPeakSign = _peakPolarity[delay5];
                _lastPeakIndex = delay5;
                _lastPeakTime = sampleCount;
            }

            // time too long since last peak
            if (timeSinceLastPeak > 30)
                _lastPeakSign = 0;

            // check polarity and write level
            if (_peakPolarity[wrapIndex(writeIndex, 30, _max)] > 0) {
                _levels[writeIndex] = Short.MAX_VALUE;
            } else if (_peakPolarity[wrapIndex(writeIndex, 30, _max)] < 0) {
                _levels[writeIndex] = Short.MIN_VALUE;
            } else {
                _levels[writeIndex] = _levels[delay1];
            }

        }

        // Detect an edge between the previous and the current level.
        if (_levels[sampleIndex] > _levels[previousReadIndex]) {
            edge = Edge.RAISING;
        } else if (_levels[sampleIndex] < _levels[previousReadIndex]) {
            edge = Edge.FALLING;
        } else {
            edge = Edge.NO_EDGE;
        }

        if ((edge == Edge.RAISING && previousEdge == Edge.FALLING)
                || (edge == Edge.FALLING && previousEdge == Edge.RAISING)) {
            duration = (int) (sampleCount - lastEdgeTime);
            idleCount = 0;

            if (_demodulator.getState() == SignalDecoder.DecoderState.IDLE) {
                if (isPulseMid(duration + lastDuration) && isPulseLow(duration)
                        && isPulseLow(lastDuration)) {
                    _demodulator.setState(SignalDecoder.DecoderState.PREAMBLE);
                    preambleCount = 0;
                    resetDecoding(true);
                    resetAverage();
                    settleCount = 150;
                } else {
                    _demodulator.setState(SignalDecoder.DecoderState.IDLE);
                    resetDecoding(false);
                }
            } else if (_demodulator.getState() == SignalDecoder.DecoderState.PREAMBLE) {
                if (isPulseUpper(duration + lastDuration) && isPulseMid(duration)
                        && isPulseLow(lastDuration)
                        && ((preambleCount >= 48 && isShortPulse(_average))
                                || (dataState == 2 && pendingData > 0))) {
                    previousBit = 1;
                    _demodulator.setState(SignalDecoder.DecoderState.DATA);
                    computeThresholds();
                    clearIntervals();
                    if (dataState == 1) {
                        dataState = 2;
                    }
                    if (pendingData > 0) {
                        --pendingData;
                    } else {
                        dataState = 0;
                    }
                } else if (isPulseUpper(duration + lastDuration)) {
                    preambleCount++;
                    recordExtremum(edge);
                    if (maxHistoryIndex == 21) {
                        computeThresholds();
                    }
                    pushInterval(duration);
                } else {
                    _demodulator.setState(SignalDecoder.DecoderState.IDLE);
                    resetDecoding(false);
                }
            } else if (_demodulator.getState() == SignalDecoder.DecoderState.DATA) {
                _intervals[intervalHead] = duration;
                intervalIndex1 = intervalTail;
                intervalIndex2 = nextIndex(intervalIndex1, _intervals.length);
                intervalIndex3 = nextIndex(intervalIndex2, _intervals.length);
                intervalIndex4 = nextIndex(intervalIndex3, _intervals.length);
                int headOffset = intervalHead < intervalTail ? _intervals.length : 0;
                intervalCount = (intervalHead + headOffset) - intervalTail;

                // There are up to 20 intervals buffered
                // At least 5 buffered intervals are required before bits are decoded.
                if (intervalCount >= 5) {
                    if (isLongGap(_intervals[intervalIndex1] + _intervals[intervalIndex2]
                            + _intervals[intervalIndex3] + _intervals[intervalIndex4])) {
                        updateBit(0);
                        updateBit(0);
                    } else if (isLongGap(_intervals[intervalIndex1] + _intervals[intervalIndex2]
                            + _intervals[intervalIndex3])
                            && (withinRatio(_intervals[intervalIndex1], 0.2, 0.8)
                                    && withinRatio(_intervals[intervalIndex2], 0.2, 0.8)
                                    && withinRatio(_intervals[intervalIndex3], 0.7, 1.3))) {
                        updateBit(0);
                        updateBit(1);
                    } else if (isLongGap(_intervals[intervalIndex1] + _intervals[intervalIndex2]
                            + _intervals[intervalIndex3])
                            && (withinRatio(_intervals[intervalIndex1], 0.7, 1.3)
                                    && withinRatio(_intervals[intervalIndex2], 0.2, 0.8)
                                    && withinRatio(_intervals[intervalIndex3], 0.2, 0.8))) {
                        updateBit(1);
                        updateBit(0);
                    } else if (isLongGap(_intervals[intervalIndex1] + _intervals[intervalIndex2])
                            && (withinRatio(_intervals[intervalIndex1], 0.7, 1.3)
                                    && withinRatio(_intervals[intervalIndex2], 0.7, 1.3))) {
                        updateBit(1);
                        updateBit(1);
                    } else if (isPulseMid(_intervals[intervalIndex1] + _intervals[intervalIndex2])) {
                        updateBit(0);
                    } else if (isPulseMid(_intervals[intervalIndex1])
                            || withinRatio(_intervals[intervalIndex1], 0.75, 2)) {
                        updateBit(1);
                    } else if (isPulseMid(_intervals[intervalIndex2] + _intervals[intervalIndex3])) {
                        updateBit(1);
                        updateBit(0);
                    } else if (withinRatio(_intervals[intervalIndex2], 0.75, 2)) {
                        updateBit(1);
                        updateBit(1);
                    } else {
                        _demodulator.setState(SignalDecoder.DecoderState.IDLE);
                        resetDecoding(false);
                    }
                }

                intervalHead = nextIndex(intervalHead, _intervals.length);

                recordExtremum(edge);
                if (maxHistoryIndex == 21) {
                    computeThresholds();
                }
            }
            lastEdgeTime = sampleCount;
            previousEdge = edge;
            lastDuration = duration;
        } else if (edge != Edge.NO_EDGE && previousEdge == Edge.NO_EDGE) {
            lastEdgeTime = sampleCount;
            previousEdge = edge;
            lastDuration = 99999;
            _demodulator.setState(SignalDecoder.DecoderState.IDLE);
            resetDecoding(false);
        }

        if (++idleCount > _demodulator.getSilenceBit()) {
            idleCount = 0;
            _demodulator.setState(SignalDecoder.DecoderState.IDLE);
            resetDecoding(false);
        }

        delay11 = delay10;
        delay10 = delay9;
        delay9 = delay8;
        delay8 = delay7;
        delay7 = delay6;
        delay6 = delay5;
        delay5 = delay4;
        delay4 = delay3;
        delay3 = delay2;
        delay2 = delay1;
        delay1 = writeIndex;
        if (writeIndex < _max - 1) {
            writeIndex++;
        } else {
            writeIndex = 0;
        }

        previousReadIndex = sampleIndex;
        sampleIndex++;
        if (sampleIndex >= _max) {
            sampleIndex = 0;
        }
        sampleCount++;

        return _demodulator.isPacketReady();
    }

    /**
     * Update value of the array _intervals[] to 0 and reset its indices
     * */
    public void clearIntervals() {
        for (int i = 0; i < _intervals.length; i++) {
            _intervals[i] = 0;
        }
        intervalHead = 0;
        intervalTail = 0;
    }

    /**
     * Return a byte array for the decoded data.
     *
     * @return decoded data
     */
    public byte[] getDecodedData() {
        return _demodulator.takePacket();
    }

    /**
     * Reset the instance to empty registers.
     */
    public void reset() {
        _demodulator.reset();
        writeIndex = 0;
        sampleIndex = wrapIndex(writeIndex, 10, _max);
        sampleCount = 0;
        idleCount = 0;
        edge = Edge.NO_EDGE;
        duration = 99999;
        lastEdgeTime = 0;
        previousEdge = Edge.NO_EDGE;
        lastDuration = 99999;
        preambleCount = 0;
        currentBit = 2;
        previousBit = 2;
        _samples = new double[_max];
        _levels = new int[_max];
        _filtered = new double[_max];
        _samplesAlt = new double[_max];
        _diffs = new int[_max];
        _absDiffs = new int[_max];
        _peaks = new int[_max];
        _peakValues = new int[_max];
        _peakPolarity = new int[_max];

        _motorolaHold = 7;
        _lastMotorolaTime = 0;

        resetDecoding(true);
        resetAverage();

        delay1 = wrapIndex(writeIndex, 1, _max);
        delay2 = wrapIndex(writeIndex, 2, _max);
        delay3 = wrapIndex(writeIndex, 3, _max);
        delay4 = wrapIndex(writeIndex, 4, _max);
        delay5 = wrapIndex(writeIndex, 5, _max);
        delay6 = wrapIndex(writeIndex, 6, _max);
        delay7 = wrapIndex(writeIndex, 7, _max);
        delay8 = wrapIndex(writeIndex, 8, _max);
        delay9 = wrapIndex(writeIndex, 9, _max);
        delay10 = wrapIndex(writeIndex, 10, _max);
        delay11 = wrapIndex(writeIndex, 11, _max);

        previousReadIndex = wrapIndex(sampleIndex, 1, _max);
        settleCount = 0;
        resetCounters();
        _peakCooldown = 8;
        _lastPeakSign = 0;
        _lastPeakIndex = 0;
        _lastPeakTime = 0;
        timeSinceLastPeak = 0;
        intervalIndex1 = intervalTail;
        intervalIndex2 = nextIndex(intervalIndex1, _intervals.length);
        intervalIndex3 = nextIndex(intervalIndex2, _intervals.length);
        intervalIndex4 = nextIndex(intervalIndex3, _intervals.length);
        intervalCount = 0;
    }

    /**
     * Returns whether the sample is upper edge?
     *
     * @param sample
     *            The parameter to check
     * @return true if the sample value is within the upper edge
     */
    private boolean isPulseUpper(double sample) {
        return sample >= _demodulator.getLongBit() && sample <= _demodulator.getLongBitMax();
    }

    /**
     * Returns whether the sample is middle edge?
     *
     * @param sample
     *            The parameter to check
     * @return true if the sample value is within the middle edge
     */
    private boolean isPulseMid(double sample) {
        return sample >= _demodulator.getLongBitMin() && sample <= _demodulator.getLongBit();
    }

    /**
     * Returns whether the sample is lower edge?
     *
     * @param sample
     *            The parameter to check
     * @return true if the sample value is within the lower edge
     */
    private boolean isPulseLow(double sample) {
        return sample >= _demodulator.getQuarterBit() && sample <= _demodulator.getLongBitMin();
    }

    /**
     * Returns whether the sample is within short gap?
     *
     * @param sample
     *            The parameter to check
     * @return true if the sample value is within short gap
     */
    private boolean isShortPulse(double sample) {
        return sample >= _demodulator.getShortBit() && sample <= _demodulator.getMidBit();
    }

    /**
     * Returns whether the sample is within long gap?
     *
     * @param sample
     *            The parameter to check
     * @return true if the sample value is within long gap
     */
    private boolean isLongGap(double sample) {
        return sample >= _demodulator.getLongBitMax() && sample <= _demodulator.getStopBit();
    }

    /**
     * (n - offset) % max with negative number support.
     *
     * @param n
     *            The number
     * @param offset
     *            The offset
     * @param max
     *            The maximum
     * @return (n - offset) % max with negative number support
     */
    private int wrapIndex(int n, int offset, int max) {
        return (((n - offset) % max) + max) % max;
    }

    /**
     * Moves as a circular list
     *
     * @param n
     *            The number
     * @param max
     *            The maximum
     * @return n+1 % max
     */
    private int nextIndex(int n, int max) {
        return (n + 1) >= max ? 0 : n + 1;
    }

    /**
     * Inverts a bit 1 to 0 and 0 to 1 and returns 2 for any other value
     *
     * @param bit
     *            The bit to invert
     * @return the inverted bit, or 2 if the bit is neither 0 nor 1
     */
    private byte invertBit(byte bit) {
        if (bit == 0) {
            return 1;
        } else if (bit == 1) {
            return 0;
        }
        return 2;
    }

    /**
     * Adds a new interval and rejects jitter value
     *
     * @param interval
     * The new interval to be added to the running average
     * */
    private void pushInterval(int interval) {
        final double MIN_AVERAGE_FACTOR = 0.7;
        final double MAX_AVERAGE_FACTOR = 1.3;
        final int BIPHASE_OFFSET = 2;
        int min = (int) (_demodulator.getSampleRatio() * MIN_AVERAGE_FACTOR / 2);
        int max = (int) (_demodulator.getSampleRatio() * MAX_AVERAGE_FACTOR / 2);
        int samplesPerBit = (int) _demodulator.getSampleRatio();
        // Clip the minimum interval duration based on the number of samples per transition
        if (min > samplesPerBit - BIPHASE_OFFSET) {
            min = samplesPerBit - BIPHASE_OFFSET;
        }
        // Clip the maximum interval duration based on the number of samples per transition
        if (max < samplesPerBit + BIPHASE_OFFSET) {
            max = samplesPerBit + BIPHASE_OFFSET;
        }
        // If the duration is out of range, replace it by a sentinel value (9999).
        if (interval < min || interval > max) {
            interval = 9999;
        }
        _averageSum = _averageSum - _averageBuffer[_averageIndex] + interval;
        _averageBuffer[_averageIndex] = interval;
        // Keep track of the average duration of the intervals.
        _average = _averageSum / (double) _averageBuffer.length;
        _averageIndex = nextIndex(_averageIndex, _averageBuffer.length);
    }

    /**
     * Initial level threshold
     * */
    private final int THRESHOLD_START = 300;

    /**
     * Threshold divisor when mode flag 4 is set
     * */
    private final int MAX_HISTORY_FACTOR = 4;

    /**
     * Threshold divisor otherwise
     * */
    private final int MIN_HISTORY_FACTOR = 2;

    /**
     * Resets the level thresholds and, if requested, the extremum histories.
     * */
    private void resetDecoding(boolean reset) {
        _upperThreshold = THRESHOLD_START;
        _lowerThreshold = -THRESHOLD_START;
        maxHistoryIndex = 0;
        minHistoryIndex = 0;
        if (reset) {
            _maxHistory = new double[_maxHistorySize];
            _minHistory = new double[_minHistorySize];
        }
    }

    /**
     * Passes a bit to the decoder and consumes the matching intervals
     * */
    private void updateBit(int bit) {
        if (bit == 0) {
            currentBit = previousBit;
            _demodulator.onBit(currentBit);
            // a 0 consumes two intervals
            intervalTail = nextIndex(intervalTail, _intervals.length);
            intervalTail = nextIndex(intervalTail, _intervals.length);
        } else if (bit == 1) {
            currentBit = invertBit(previousBit);
            _demodulator.onBit(currentBit);
            previousBit = currentBit;
            intervalTail = nextIndex(intervalTail, _intervals.length);
        } else {
            return;
        }
    }

    /**
     * Records the minimum (on a rising edge) or maximum (on a falling edge)
     * of the filtered signal over the last bit period
     * */
    private void recordExtremum(Edge edge) {
        if (_decoderType == DecoderType.NexusOneWithOldSwiper
                || _demodulator.getMode() == Status.LENGTH) {
            return;
        }
        int index;
        if (edge == Edge.RAISING) {
            double min = Short.MAX_VALUE;
            index = sampleIndex;
            for (int i = 0; i < (int) _demodulator.getSampleRatio(); ++i) {
                if (_filtered[index] < min) {
                    min = _filtered[index];
                }
                index--;
                if (index < 0) {
                    index = _max - 1;
                }
            }
            _minHistory[minHistoryIndex] = min;
            minHistoryIndex = nextIndex(minHistoryIndex, _minHistorySize);
        } else if (edge == Edge.FALLING) {
            double max = Short.MIN_VALUE;
            index = sampleIndex;
            for (int i = 0; i < (int) _demodulator.getSampleRatio(); ++i) {
                if (_filtered[index] > max) {
                    max = _filtered[index];
                }
                index--;
                if (index < 0) {
                    index = _max - 1;
                }
            }
            _maxHistory[maxHistoryIndex] = max;
            maxHistoryIndex = nextIndex(maxHistoryIndex, _maxHistorySize);
        }
    }

    /**
     * Returns whether value is within the given multiples of the sample ratio
     *
     * @param value
     *            The value to be compared
     * @param factor
     *            The lower factor
     * @param modifyFactor
     *            The upper factor
     * @return true if value is within
     */
    private boolean withinRatio(double value, double factor, double modifyFactor) {
        return value >= _demodulator.getSampleRatio() * factor
                && value <= _demodulator.getSampleRatio() * modifyFactor;
    }

    /**
     * Computes the upper and lower level thresholds from the extremum histories
     * */
    private void computeThresholds() {
        if (_decoderType == DecoderType.NexusOneWithOldSwiper
                || _demodulator.getMode() == Status.LENGTH || (_mode & 8) == 8) {
            _upperThreshold = THRESHOLD_START;
            _lowerThreshold = -THRESHOLD_START;
            return;
        }
        _upperThreshold = 0;
        _lowerThreshold = 0;
        for (int i = 0; i < _minHistorySize; i++) {
            _upperThreshold += (int) _maxHistory[i];
            _lowerThreshold += (int) _minHistory[i];
        }
        if ((_mode & 4) == 4) {
            _upperThreshold = _upperThreshold / _maxHistorySize / MAX_HISTORY_FACTOR;
            _lowerThreshold = _lowerThreshold / _maxHistorySize / MAX_HISTORY_FACTOR;
        } else {
            _upperThreshold = _upperThreshold / _maxHistorySize / MIN_HISTORY_FACTOR;
            _lowerThreshold = _lowerThreshold / _maxHistorySize / MIN_HISTORY_FACTOR;
        }
    }

    /**
     * Resets average duration of the intervals
     * */
    private void resetAverage() {
        _averageBuffer = new int[2 * 24];
        _averageIndex = 0;
        _averageSum = 0;
        _average = 0;
    }

    private int _maxHistorySize = 2 * 12;
    private int _minHistorySize = 2 * 12;
    private int maxHistoryIndex;
    private int minHistoryIndex;

    /**
     * Resets the data state counters
     * */
    private void resetCounters() {
        dataState = 0;
        pendingData = 0;
    }
}

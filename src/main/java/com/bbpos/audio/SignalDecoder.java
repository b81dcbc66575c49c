package com.bbpos.audio;

/**
 * <b>SignalDecoder</b>
 * <p>
 * State machine for parsing byte packet.
 *
 */
public final class SignalDecoder {
    public enum DecoderState { IDLE, PREAMBLE, DATA }

    public static final byte[] preambleBytes = new byte[] { (byte) 0xB7, (byte) 0x41, (byte) 0xB0, (byte) 0x44 };

    private PulseDecoder.Status mode;
    private DecoderState state = DecoderState.IDLE;

    private byte[] bufferA = new byte[2048];
    private byte[] bufferB = new byte[2048];
    private byte[] activeBuffer = bufferA;
    private boolean packetReady = false;
    private byte[] inactiveBuffer = null;

    private int bitIndex = 0;
    private int packetLength = 0;
    private int dataLength = 0;
    private int headerLen = 0;

    private byte bitMask = (byte) 0x80;
    private FieldSpec[] fieldSpecs;

    private int sampleRate;
    private int inputRate;
    private double sampleRatio;

    private double quarterBit, shortBit, shortBitMax, midBitMin, midBit, longBitMin, longBit, longBitMax, stopBit, silenceBit;

    private byte lastByte;
    private boolean hasLastByte;

    /**
     * Constructor.
     * @param mode Decoder mode
     * @param sampleRate Sample rate for decoding
     * @param inputRate Input rate for decoding, applied only when it is 16000
     * @param fieldSpecs Known commands and their length fields
     */
	public SignalDecoder(PulseDecoder.Status mode, int sampleRate, int inputRate, FieldSpec[] fieldSpecs) {
        this.fieldSpecs = fieldSpecs;

        setMode(mode);

        this.inputRate = 44100;
        setSampleRate(sampleRate);
        if (inputRate == 16000) {
            setInputRate(inputRate);
        }
        reset();
    }

    /**
     * After a full byte is parsed, we check the header. If valid, buffer the packet.
     * After the first byte, we also ensure that it is a known command.
     * @return true if the buffer contains a complete packet.
     */
    private boolean tryFinishPacket() {
        int command = activeBuffer[0] & 0xFF;
        if (bitIndex == 1) {
            Boolean knownCmd = false;

            for (FieldSpec field: fieldSpecs) {
                if (command == field.id) {
                    knownCmd = true;
                    headerLen = field.headerLength;
                    break;
                }
            }
            if (!knownCmd) {
                setState(DecoderState.IDLE);
            }
        } else if (bitIndex == 4)  {
            for (FieldSpec field: fieldSpecs) {
                if (command == field.id) {
                    dataLength = 0;
                    for (int i = 0; i < field.length; i++) {
                        dataLength |= (activeBuffer[field.offset + i] & 0xFF) << (i * 8);
                    }
                    break;
                }
            }
        } else if (bitIndex > 4) {
            if (bitIndex >= headerLen + dataLength) {
                setState(DecoderState.IDLE);
                if (!packetReady) {
                    // Swap buffers
                    if (activeBuffer == bufferA) {
                        activeBuffer = bufferB;
                        inactiveBuffer = bufferA;
                    } else {
                        activeBuffer = bufferA;
                        inactiveBuffer = bufferB;
                    }
                    packetReady = true;
                    bitIndex = 0;
                    bitMask = (byte) 0x80;
                    packetLength = headerLen + dataLength;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compute thresholds based on sample rate
     */
    private void computeTimings() {
        quarterBit 		= getSampleRatio() * 0.25;
        shortBit		= getSampleRatio() * 0.4;
        shortBitMax 	= getSampleRatio() * 0.45;
        midBitMin 		= getSampleRatio() * 0.55;
        midBit			= getSampleRatio() * 0.6;
        longBitMin 		= getSampleRatio() * 0.75;
        longBit			= getSampleRatio() * 1.25;
        longBitMax 		= getSampleRatio() * 1.75;
        stopBit			= getSampleRatio() * 2.25;
        silenceBit		= getSampleRatio() * 6;
    }

    /**
     * Set the current decoding mode.
     * @param mode The decoder mode (e.g. SILENCE or LENGTH)
     */
    public void setMode(PulseDecoder.Status mode) {
        this.mode = mode;
    }

    /**
     * Set the current state of the byte decoder.
     * @param state DecoderState (IDLE, PREAMBLE, DATA)
     */
    public void setState(DecoderState state) {
    	DecoderState oldState = this.state;
    	DecoderState newState = state;
        if (newState != oldState) {
        	this.state = state;

            if (this.state == DecoderState.IDLE) {
                if (this.mode == PulseDecoder.Status.SILENCE) {
                    if (oldState == DecoderState.DATA) {
                        if (!packetReady) {
                            // Swap buffers
                            if (activeBuffer == bufferA) {
                                activeBuffer = bufferB;
                                inactiveBuffer = bufferA;
                            } else {
                                activeBuffer = bufferA;
                                inactiveBuffer = bufferB;
                            }
                            packetReady = true;
                            packetLength = bitIndex;
                            bitIndex = 0;
                            bitMask = (byte) 0x80;
                        }
                    }
                } else if (this.mode == PulseDecoder.Status.LENGTH) {
                }
                bitIndex = 0;
                bitMask = (byte) 0x80;
            } else if (this.state == DecoderState.PREAMBLE) {
                packetReady = false;
                dataLength = 0;
                headerLen = 0;
                bitIndex = 0;
                bitMask = (byte) 0x80;
            } else if (this.state == DecoderState.DATA) {
                lastByte = 0;
                hasLastByte = false;
            }
        }
    	if (oldState != state && !(oldState == DecoderState.IDLE && newState == DecoderState.PREAMBLE) && !(oldState == DecoderState.PREAMBLE && newState == DecoderState.DATA) && newState != DecoderState.DATA) {
        }
    }

    /**
     * Processes a single bit. Sets the bit into the buffer.
     * Checks for 8-bit boundaries. If a byte is complete and the mode is LENGTH,
     * we attempt to parse the buffer and finalize the packet.
     * The byte index stops advancing at the last byte of the buffer.
     * @param bit The bit to process (0 or 1.)
     */
    public void onBit(byte bit) {
        if (bit == 0) {
            // unset bit at index
            activeBuffer[bitIndex] &= (byte) ~bitMask;
        } else if (bit == 1) {
            // set bit at index
            activeBuffer[bitIndex] |= bitMask;
        }

        bitMask >>= 1;
        bitMask &= 0x7F;

        // Track the first received byte.
        if (bitIndex < 2) {
            if (bitIndex == 0) {
                lastByte = 0;
                hasLastByte = false;
            } else if (bitIndex == 1) {
                lastByte = activeBuffer[0];
                hasLastByte = true;
            }
        }
        // Byte complete: advance to the next byte.
        if (bitMask == 0) {
            bitMask = (byte) 0x80;
            if (bitIndex < 2047) bitIndex++;

            if (this.mode == PulseDecoder.Status.SILENCE) {
            }
            else if (this.mode == PulseDecoder.Status.LENGTH) {
                if(fieldSpecs!=null) {
                    tryFinishPacket();
                }
                else {
                }
            }
        }
    }

    /**
     * Set the decoder sample rate and recompute timing thresholds.
     * @param sampleRate Sample rate in Hz
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        this.sampleRatio = (double) inputRate / sampleRate;
        computeTimings();
    }

    /**
     * Set the source input rate and recompute timing thresholds.
     * @param inputRate Input sampling rate (e.g. 44100 or 16000)
     */
    public void setInputRate(int inputRate) {
        this.inputRate = inputRate;
        this.sampleRatio = (double) inputRate / sampleRate;
        computeTimings();
    }

    /**
     * Retrieve the complete packet from the inactive buffer.
     * @return A copy of the packet data
     */
    public byte[] takePacket() {
        byte[] packet = new byte[packetLength];
        System.arraycopy(inactiveBuffer, 0, packet, 0, packetLength);
        packetReady = false;
        hasLastByte = false;
        lastByte = 0;
        return packet;
    }

    /** @return Ratio of inputRate to decoder sampleRate */
    public double getSampleRatio() { return sampleRatio; }

    /** @return sample ratio times 0.25 */
    public double getQuarterBit() { return quarterBit; }

    /** @return sample ratio times 0.4 */
    public double getShortBit() { return shortBit; }

    /** @return sample ratio times 0.6 */
    public double getMidBit() { return midBit; }

    /** @return sample ratio times 0.75 */
    public double getLongBitMin() { return longBitMin; }

    /** @return sample ratio times 1.25 */
    public double getLongBit() { return longBit; }

    /** @return sample ratio times 1.75 */
    public double getLongBitMax() { return longBitMax; }

    /** @return sample ratio times 2.25 */
    public double getStopBit() { return stopBit; }

    /** @return the current state */
    public DecoderState getState() { return state; }

    /** @return the decoder mode */
    public PulseDecoder.Status getMode() { return mode; }

    /** @return true if a complete packet is ready to retrieve */
    public boolean isPacketReady() { return packetReady; }

    /** @return the sample rate */
    public int getSampleRate() { return sampleRate; }

    /** @return sample ratio times 6 */
    public double getSilenceBit() { return silenceBit; }

    /**
     * Reset the decoder state, clearing all buffers and flags.
     */
    public void reset() {
        this.state = DecoderState.IDLE;
        bufferA = new byte[2048];
        bufferB = new byte[2048];
        activeBuffer = bufferA;
        inactiveBuffer = null;
        bitIndex = 0;
        packetLength = 0;
        bitMask = (byte) 0x80;
        packetReady = false;
        dataLength = 0;
        headerLen = 0;

        lastByte = 0;
        hasLastByte = false;
    }

}

/*
 * Reads 16-bit mono PCM at 44100 Hz from an AudioRecord on a background thread and feeds every
 * sample to a PulseDecoder. Each frame the decoder completes is checked for length and checksum,
 * logged, and passed to the DeviceTransport callback. Valid frames whose first byte is -15 become
 * a KeyBlockB acknowledgement, and other valid frames become a KeyBlockD response. start() opens
 * the recorder under a static lock and launches the reader, and stop() ends the loop and releases
 * the recorder. Between beginCapture() and endCapture(), the raw bytes the reader sees are also
 * kept and returned as samples.
 */
package com.bbpos.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class AudioSwipeChannel {
	private volatile boolean running = false;
	private AudioRecord audioRecord;
	private Thread readerThread;
	private DeviceTransport callback;
	private PulseDecoder signalProcessor;
	/**
	 * Set by the reader thread when a failed frame's hex text starts with one of two fixed
	 * prefixes; nothing in this class clears it.
	 */
	public boolean legacyDeviceSeen = false;
	/**
	 * Failed frames since the last valid one; the reader resets it on success and reports
	 * COMM_ERROR when it reaches 3.
	 */
	public int commErrorCount = 0;

	private boolean recording = false;
	private ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();

	/**
	 * Replaces the decoder with a new one built from the current DeviceModelChecker frame length,
	 * mode and padding bits, so changes to those take effect only after this runs again.
	 */
	public void initSignalProcessor() {
		PulseDecoder.Status matchStatus = PulseDecoder.Status.SILENCE;
		int frameLen = DeviceModelChecker.frameLength;
		int sampleRate = 44100;

		this.signalProcessor = new PulseDecoder(matchStatus, frameLen, sampleRate, DeviceModelChecker.currentMode, null, DeviceModelChecker.paddingBits);
	}

	public AudioSwipeChannel(DeviceTransport callback) {
		this.callback = callback;
		initSignalProcessor();
	}

	public void beginCapture() {
		recordBuffer.reset();
		recording = true;
	}

	/**
	 * Turns each little-endian byte pair into one sample, e.g. bytes 0x34, 0x12 give 0x1234, then
	 * empties the buffer for the next capture.
	 */
	public short[] endCapture() {
		recording = false;
		byte[] bytes = recordBuffer.toByteArray();
		recordBuffer.reset();
		short[] samples = new short[bytes.length / 2];
		for (int i = 0; i < bytes.length; i += 2) {
			samples[i / 2] = (short)(((bytes[i] & 0xFF) | ((bytes[i + 1] & 0xFF) << 8)));
		}
		return samples;
	}

	public boolean isRunning() {
		return running;
	}

	private static final Object lock = new Object();
	/**
	 * Fifty times the platform minimum for this rate and format, giving the reader slack if it
	 * falls behind.
	 */
	private static final int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 50;

	/**
	 * Does nothing if already running; otherwise stops any previous recorder before building a new
	 * one.
	 */
	public void start() {
		synchronized(lock) {
			if (running) {
				return;
			}
			try {
				if (audioRecord != null) {
					audioRecord.stop();
				}
			} catch (Exception e) {}
			audioRecord = new AudioRecord(
					DeviceModelChecker.channelMode,
					44100,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					bufferSize
					);
			// Rechecks the state after 200 ms and, if needed, after another 1000 ms; recording
			// starts after these waits whatever the state.
			if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			audioRecord.startRecording();
			running = true;
		}

		readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				// 44100 * 3 / 5 = 26460; it is reduced by read, which counts bytes, so the first
				// 26460 bytes (13230 samples, about 0.3 s) are discarded.
				int headPhoneJackResetSamples = 44100 * 3 / 5;
				int skipRecordingCount = headPhoneJackResetSamples;
				while (running) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (skipRecordingCount > 0) {
						skipRecordingCount -= read;
						continue;
					}
					if (read <= 0) {
						continue;
					}
					// Raw bytes are kept only between beginCapture() and endCapture(), before any
					// decoding.
					if (recording)
						recordBuffer.write(buffer, 0, read);
					// Stops at read - 1 so that an odd trailing byte never forms half a sample.
					for (int i = 0; i < read - 1; i += 2) {
						short sample = (short)(((buffer[i] & 0xFF) | ((buffer[i + 1] & 0xFF) << 8)));

						byte[] decoded = null;
						if (signalProcessor.processSample(sample)) {
							decoded = signalProcessor.getDecodedData();
						}

						if (decoded == null) {
							continue;
						}

						ParseResult parse;

						// An acknowledgement is 3 bytes plus a checksum of those 3. Any other
						// frame is command, status, a big-endian length, that many data bytes, and
						// a checksum of everything before it. Bytes past the checksum are trimmed
						// off.
						if (decoded.length >= 4) {
							if (decoded[0] == -15) {
								byte[] x = new byte[3];
								System.arraycopy(decoded, 0, x, 0, 3);
								if (ChecksumUtil.computeChecksum(x) == decoded[3]) {
									byte[] t = new byte[4];
									System.arraycopy(decoded, 0, t, 0, 4);
									decoded = t;
									parse = ParseResult.SUCCESS;
								}
								else {
									parse = ParseResult.CRC_ERROR;
								}
							}
							else if (decoded.length < 5) {
								parse = ParseResult.LENGTH_INCORRECT;
							}
							else {
								// E.g. bytes 0x01 0x02 give len 258, so a full frame needs 263
								// bytes with its checksum at index 262.
								int len = ((decoded[2] & 0xFF) << 8) | (decoded[3] & 0xFF);
								if (decoded.length < len + 5) {
									// a 0x51 frame with the high flag set may carry one byte less than its length field
									if (decoded[0] == 81 && ((decoded[1] & 0x80) != 0) && decoded.length >= len + 5 - 1) {
										// In this short form the checksum covers len + 3 bytes and
										// sits at index len + 3, and a mismatch counts as
										// LENGTH_INCORRECT rather than CRC_ERROR.
										byte[] x = new byte[len + 3];
										System.arraycopy(decoded, 0, x, 0, len + 3);
										if (ChecksumUtil.computeChecksum(x) == decoded[len + 3]) {
											byte[] t = new byte[len + 4];
											System.arraycopy(decoded, 0, t, 0, len + 4);
											decoded = t;
											parse = ParseResult.SUCCESS;
										}
										else {
											parse = ParseResult.LENGTH_INCORRECT;
										}
									}
									else {
										parse = ParseResult.LENGTH_INCORRECT;
									}
								}
								else {
									byte[] x = new byte[len + 4];
									System.arraycopy(decoded, 0, x, 0, len + 4);
									if (ChecksumUtil.computeChecksum(x) == decoded[len + 4]) {
										byte[] t = new byte[len + 5];
										System.arraycopy(decoded, 0, t, 0, len + 5);
										decoded = t;
										parse = ParseResult.SUCCESS;
									}
									else {
										parse = ParseResult.CRC_ERROR;
									}
								}
							}
						}
						else {
							parse = ParseResult.LENGTH_INCORRECT;
						}

						// Built from decoded as it stands, so a failed frame is logged untrimmed.
						String logStr = "in: " + PacketBuilder.bytesToHex(decoded);

						if (parse == ParseResult.SUCCESS) {
							logStr += " (CRC Success)";
						}
						else {
							// Lowercasing lets the prefix match whatever letter case bytesToHex
							// produces.
							if (logStr.toLowerCase(Locale.ENGLISH).startsWith("in: 4b0000fe") || logStr.toLowerCase(Locale.ENGLISH).startsWith("in: 0212")) {
								legacyDeviceSeen = true;
							}
							if (parse == ParseResult.CRC_ERROR) {
								logStr += " (CRC Error)";
							}
							else if (parse == ParseResult.LENGTH_INCORRECT) {
								logStr += " (Length Incorrect)";
							}
						}
						Log.logResponse(logStr);
						// Every completed frame is reported here, whatever the check result.
						callback.onIgnoredText(logStr);


						if (parse == ParseResult.SUCCESS) {
							commErrorCount = 0;
							if (decoded[0] == -15) {
								// Bytes 1 and 2 of the acknowledgement are passed on; its checksum
								// byte is dropped.
								KeyBlockB resp = new KeyBlockB(decoded[1], decoded[2]);
								callback.handleAck(resp);
							}
							else {
								try {
									// The data starts at index 4, after command, status and the
									// two length bytes.
									int len = ((decoded[2] & 0xFF) << 8) | (decoded[3] & 0xFF);
									byte[] data = new byte[len];
									System.arraycopy(decoded, 4, data, 0, len);
									KeyBlockD resp = new KeyBlockD(decoded[0], decoded[1], data);
									callback.handleResponse(resp);
								} catch (Exception e) {}
							}
						}
						else if (DeviceModelChecker.disabled) continue;
						else if (++commErrorCount == 3) {
							callback.onError(Messages2.ErrorCode.COMM_ERROR, "");
						}
					}
				}
			}
		});
		readerThread.start();
	}

	/**
	 * Clearing running first lets the reader loop exit, and join waits for its current read to
	 * finish before the recorder is released.
	 */
	public void stop() {
		synchronized(lock) {
			running = false;
			if (readerThread != null) {
				try { readerThread.join(); } catch (InterruptedException e) {}
			}
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (Exception e) {}
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	public static final byte[] magicBytes = {'V', 'i', (byte)0xB5, (byte)0x87};

	/**
	 * Outcome of checking one decoded frame; only SUCCESS frames are turned into KeyBlockB or
	 * KeyBlockD objects.
	 */
	public enum ParseResult {
		SUCCESS,
		CRC_ERROR,
		LENGTH_INCORRECT
	}
}

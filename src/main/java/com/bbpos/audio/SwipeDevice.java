/*
 * Plays packets to the device as 8-bit stereo PCM at 44100 Hz and retries each request until a
 * matching reply clears it. enqueuePacket adds to a queue, and SendThread, started by resume(),
 * takes packets in order and plays them. When activeFlag is set, playback writes to a streaming
 * track; when it is clear, each packet gets its own static track. After each playback a
 * RetryThread is armed for the pending request, and onResponse or clearPending cancels it. Each
 * retry toggles the volume boost. The limit is 1 retry when a reply is awaited and 4 otherwise,
 * and an exhausted request notifies DeviceTransport.connectionLock or reports an error.
 */
package com.bbpos.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;

public class SwipeDevice {
	private Context context;
	private boolean boostVolume;

	public static final byte[] tagBytes = new byte[] {100, 100, 105, 110, 103, 0};
	public static final byte[] magicBytes = new byte[] {(byte) 0xC4, 0x4B, (byte) 0x86, 0x6E};

	private final static String className = SwipeDevice.class.getName();
	private AudioTrack audioTrack;
	private final Object volumeLock = new Object();
	private final Object queueLock = new Object();
	private ArrayList<KeyBlockC> packetQueue = new ArrayList<KeyBlockC>();
	private SendThread sendThread;
	/**
	 * Selects the 1-retry limit instead of 4; set by markWaitingForReply and cleared when a new
	 * KeyBlockD is enqueued.
	 */
	private boolean waitingForReply = false;
	private RetryThread retryThread;
	private DeviceTransport callback;
	/**
	 * Shared by retryPacket and RetryThread to count retries; enqueuePacket resets it for every
	 * new packet.
	 */
	private int retryCount;

	/**
	 * The KeyBlockD sent and not yet answered; while it is set, enqueuePacket refuses further
	 * KeyBlockD packets.
	 */
	private KeyBlockD lastRequest;

	public SwipeDevice(DeviceTransport callback, Context context) {
		this.callback = callback;
		this.context = context;

		if (DeviceModelChecker.activeFlag) {
			if (audioTrack != null) {
				try {
					audioTrack.stop();
					audioTrack.flush();
					audioTrack.release();
				} catch (Exception e) {}
			}

			int minSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
			try {
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minSize, AudioTrack.MODE_STREAM);
				audioTrack.setStereoVolume(1.0f, 1.0f);
				audioTrack.play();
			} catch (Exception e) {}
		}
	}

	/**
	 * Cancels any pending retry before playing, and records a KeyBlockD so that playAudio can arm
	 * a retry for it.
	 */
	private void transmitPacket(KeyBlockC packet) {
		if (retryThread != null) {
			RetryThread.cancel(retryThread);
			retryThread = null;
		}

		if (packet instanceof KeyBlockD) {
			lastRequest = (KeyBlockD)packet;
		}

		playAudio(packet.toBytes());
	}

	private void sendRequest(KeyBlockD r) {

		if (retryThread != null) {
			RetryThread.cancel(retryThread);
			retryThread = null;
		}
		// Works on a copy so the status change does not alter lastRequest; command 80 keeps its
		// status, all others are resent with status 1.
		KeyBlockD request = (KeyBlockD)r.copy();
		if (request.getCommand() != 80) {
			request.setStatus((byte) 1);
		}
		retryThread = new RetryThread(request);
		retryThread.start();
	}

	private void playAudio(byte[] data) {
		synchronized (volumeLock) {
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// E.g. a maximum of 15 and levelB of 3 gives 12; with boost that becomes min(15, 16) =
			// 15.
			int volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - DeviceModelChecker.levelB;
			if (boostVolume) {
				volume = Math.min(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume+4);
			}

			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			// If the system kept a different volume, the warning is reported and the volume is set
			// again with the volume UI shown.
			if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
				callback.onError(Messages2.ErrorCode.VOLUME_WARNING_NOT_ACCEPTED, "");
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
			}

			if (DeviceModelChecker.activeFlag == false) {
				if (audioTrack != null) {
					try {
						audioTrack.stop();
						audioTrack.release();
						audioTrack = null;
					} catch (Exception e) {}
				}
				// The static buffer must hold the whole packet, so it is at least data.length.
				int bufferSize = Math.max(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT), data.length);
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STATIC);
				audioTrack.setStereoVolume(1.0f, 1.0f);

				audioTrack.write(data, 0, data.length);
				try {
					audioTrack.play();
				} catch (Exception e) {}
				try {
					// 8-bit stereo uses 2 bytes per frame, so e.g. 8820 bytes last 100 ms; 30 ms
					// more is added. Sleeping inside volumeLock keeps packets from overlapping.
					double waitTimeDouble = (data.length*1000.0)/(44100.0*2*1);

					int waitTime = (int)Math.ceil(waitTimeDouble);
					Thread.sleep(waitTime+30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					audioTrack.write(data, 0, data.length);
				} catch (Exception e) {}
			}
		}
		// Runs after every playback, so sending any packet while a request is pending also
		// restarts that request's retry timer.
		if (lastRequest != null && lastRequest instanceof KeyBlockD) {
			sendRequest(lastRequest);
		}
	}


	public void onResponse(KeyBlockB resp) {
		// Clears the pending request when the reply's command matches it, when reply -122 answers
		// request -121, or whenever the reply status is -15, even if nothing is pending.
		if (lastRequest != null && (
				resp.getCommand() == lastRequest.getCommand() ||
				(resp.getCommand() == (byte) -122 && lastRequest.getCommand() == (byte) -121)
				) ||
				resp.getStatus() == (byte) -15
				) {
			clearPending();
		}
	}


	/**
	 * Refuses a KeyBlockD while another is pending and returns false; all other packets are always
	 * queued.
	 */
	public boolean enqueuePacket(KeyBlockC packet) {
		if (lastRequest != null && packet instanceof KeyBlockD) {
			return false;
		}
		if (packet instanceof KeyBlockD) {
			waitingForReply = false;
		}
		retryCount = 0;
		synchronized(queueLock) {
			packetQueue.add(packet);
			queueLock.notify();
		}
		return true;
	}

	public void retryPacket(KeyBlockC packet) {
		// Clearing first drops lastRequest; it is set again when SendThread plays the queued
		// packet.
		clearPending();

		if (waitingForReply) {
			if (retryCount >= 1) {
				// In awaited-reply mode, exhaustion only wakes a thread waiting on connectionLock
				// instead of reporting an error.
				synchronized(DeviceTransport.connectionLock) {
					DeviceTransport.connectionLock.notify();
				}
				return;
			}
			retryCount++;
			synchronized(queueLock) {
				packetQueue.add(packet);
				queueLock.notify();
			}
		}
		else {
			if (retryCount >= 4) {
				callback.onError(Messages2.ErrorCode.CRC_ERROR, "");
				return;
			}
			retryCount++;
			synchronized(queueLock) {
				packetQueue.add(packet);
				queueLock.notify();
			}
		}
	}

	public byte getLastCommandCode() {
		if (lastRequest != null) {
			return lastRequest.getCommand();
		}
		// -1 means no request is pending.
		return (byte)-1;
	}

	public void clearPending() {
		lastRequest = null;
		if (retryThread != null) {
			RetryThread.cancel(retryThread);
			retryThread = null;
		}
	}

	public void toggleVolumeBoost() {
		boostVolume = !boostVolume;
	}

	public void disableVolumeBoost() {
		boostVolume = false;
	}

	public void resetAudioTrack() {
		if (audioTrack != null) {
			try {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			} catch (Exception e) {}
		}
		if (DeviceModelChecker.activeFlag) {
			int minSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(1.0f, 1.0f);
			audioTrack.play();
		}
	}

	public void markWaitingForReply() {
		waitingForReply = true;
	}

	/**
	 * retryPacket clears lastRequest, but the reference passed to it still holds the packet, which
	 * is then queued again.
	 */
	public void resendLastRequest() {
		if (lastRequest != null) {
			if (retryThread != null) {
				RetryThread.cancel(retryThread);
				retryThread = null;
			}
			retryPacket(lastRequest);
		}
	}

	public void resume() {
		// Stopping first ensures only one SendThread drains the queue.
		stop();
		sendThread = new SendThread();
		sendThread.start();
		if (DeviceModelChecker.activeFlag) {
			if (audioTrack != null) {
				try {
					audioTrack.stop();
					audioTrack.release();
				} catch (Exception e) {}
			}
			int minSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, minSize, AudioTrack.MODE_STREAM);
			audioTrack.setStereoVolume(1.0f, 1.0f);
			audioTrack.play();
		}
		if (lastRequest != null) {
			sendRequest(lastRequest);
		}
	}

	public void stop() {
		// The notify wakes a SendThread blocked in wait so that it sees the cancel flag and exits.
		if (sendThread != null) {
			SendThread.cancel(sendThread);
			synchronized(queueLock) {
				queueLock.notify();
			}
			sendThread = null;
		}
		clearPending();
	}

	public class SendThread extends Thread
	{
		private boolean cancelled = false;

		public SendThread() {
		}

		public static void cancel(SendThread t) {
			t.clear();
		}

		private void clear() {
			cancelled = true;
		}

		@Override
		public void run() {
			while (cancelled == false) {

				KeyBlockC packet = null;
				synchronized(queueLock) {
					// Waits in a loop so a wakeup with an empty queue waits again; packets leave
					// in the order they were added.
					while (cancelled == false && packetQueue.size() <= 0) {
						try {
							queueLock.wait();
						} catch (InterruptedException e) {}
					}
					if (cancelled == false) {
						packet = packetQueue.remove(0);
					}
				}

				if (packet != null) {
					transmitPacket(packet);
				}
			}
		}
	}

	public class RetryThread extends Thread
	{
		private boolean cancelled = false;
		private KeyBlockD request;

		public RetryThread(KeyBlockD request) {
			this.request = request;
		}

		public static void cancel(RetryThread t) {
			t.clear();
		}

		private void clear() {
			cancelled = true;
		}

		@Override
		public void run() {

			long sleepTime;
			// Waits 2000 ms while disabled, 1500 ms for requests with more than 200 data bytes,
			// and 1000 ms otherwise.
			if (DeviceModelChecker.disabled) {
				sleepTime = 2000;
			}
			else if (request.getData() != null && request.getData().length > 200) {
				sleepTime = 1500;
			}
			else {
				sleepTime = 1000;
			}

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// cancel() only sets the flag, so a cancelled retry still sleeps its full delay and
			// then does nothing.
			if (cancelled == false) {
				if (waitingForReply) {
					if (retryCount < 1) {
						toggleVolumeBoost();
						retryCount++;
						synchronized(queueLock) {
							packetQueue.add(request);
							queueLock.notify();
						}
						return;
					}
					else {
						synchronized(DeviceTransport.connectionLock) {
							DeviceTransport.connectionLock.notify();
						}
					}
				}
				else {
					// While disabled there are no retries: the request is cleared, waiters are
					// woken, and signalWaiter gets false.
					if (DeviceModelChecker.disabled) {
						clearPending();

						synchronized(DeviceTransport.connectionLock) {
							DeviceTransport.connectionLock.notify();
						}
						DeviceModelChecker.signalWaiter(false);
						return;
					}
					else if (retryCount < 4) {
						toggleVolumeBoost();
						retryCount++;
						synchronized(queueLock) {
							packetQueue.add(request);
							queueLock.notify();
						}
						return;
					}
					else {
						// Once 4 retries are used, timeoutFlag takes precedence with CRC_ERROR,
						// then command 126 gets a cancel result of false, then the rest get
						// TIMEOUT, with command 80 also waking connectionLock.
						if (DeviceTransport.timeoutFlag) {
							callback.onError(Messages2.ErrorCode.CRC_ERROR, "");
						}
						else if (request.getCommand() == (byte) 126) {
							callback.onReturnCancelCheckCardResult(false);
						}
						else {
							if (request.getCommand() == (byte) 80) {
								synchronized(DeviceTransport.connectionLock) {
									DeviceTransport.connectionLock.notify();
								}
							}
							callback.onError(Messages2.ErrorCode.TIMEOUT, "");
						}
					}
				}

				// Reached only after the limit is used up, so the exhausted request stops blocking
				// new ones.
				clearPending();
			}
		}
	}

}

/*
 * Abstract packet holding a command byte and a status byte that can change; subclasses supply the
 * wire bytes and a copy, which clone() returns.
 */
package com.bbpos.audio;

public abstract class KeyBlockC {
	private byte command;
	private byte status;

	public static final byte[] keyBytes = new byte[] { (byte) 0x7A, (byte) 0x4F, (byte) 0x81, (byte) 0xE6, (byte) 0xF9, (byte) 0x49, (byte) 0x88, (byte) 0x4D };
	public abstract byte[] toBytes();

	public KeyBlockC(byte command, byte status) {
		this.command = command;
		this.status = status;
	}

	public void setStatus(byte newStatus) {
		this.status = newStatus;
	}

	public byte getCommand() {
		return command;
	}

	public byte getStatus() {
		return status;
	}

	public abstract KeyBlockC copy();

	@Override
	public Object clone() {
		return copy();
	}

	public static final byte[] magicBytes = new byte[] {(byte) 0x06, (byte) 0xD8, (byte) 0x89, (byte) 0xBD};
}

/*
 * KeyBlockB is a KeyTableC subclass built from a byte offset and a page index, both passed to the
 * superclass. It builds its value with PacketBuilder.buildShortPacket from those two values. copy
 * and clone both return a new instance with the same pair.
 */
package com.bbpos.audio;

public class KeyBlockB extends KeyTableC {
    public static final byte[] prefixBytes = {(byte) 226, (byte) 43, (byte) 84, (byte) 224};
    public static final byte[] suffixBytes = {(byte) 225, (byte) 65, (byte) 166, (byte) 27, (byte) 238, (byte) 252, (byte) 29, (byte) 23};

    public KeyBlockB(byte byteOffset, byte pageIndex) {
        super(byteOffset, pageIndex);
    }

    @Override
    public KeyTableC copy() {
        return new KeyBlockB(getByteOffset(), getPageIndex());
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public byte[] deriveValue() {
        return PacketBuilder.buildShortPacket(getByteOffset(), getPageIndex());
    }
}

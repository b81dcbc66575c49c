package com.bbpos.audio;

import java.io.ByteArrayOutputStream;

/**
 * <b>PacketBuilder</b>
 * <p>
 * Builds data packets for sending to the reader.
 *
 */
public class PacketBuilder {
    public static DeviceListener traceSink;

    public static final byte[] headerBytes = new byte[] { (byte) 0xCD, (byte) 0xD1, (byte) 0xCD, (byte) 0x1F };

    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Build a short packet: [0xF1][cmd0][cmd1][checksum].
     *
     * @param cmd0 first command byte
     * @param cmd1 second command byte
     * @return encoded audio byte array for the packet
     */
    public static byte[] buildShortPacket(byte cmd0, byte cmd1) {
        ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
        packetStream.write((byte) 0xF1);
        packetStream.write(cmd0);
        packetStream.write(cmd1);

        ByteArrayOutputStream checksumData = new ByteArrayOutputStream();
        checksumData.write((byte) 0xF1);
        checksumData.write(cmd0);
        checksumData.write(cmd1);
        packetStream.write(ChecksumUtil.checksum(checksumData.toByteArray()));

        ByteArrayOutputStream tracePacket = new ByteArrayOutputStream();
        tracePacket.write(checksumData.toByteArray(), 0, checksumData.size());
        tracePacket.write(ChecksumUtil.checksum(checksumData.toByteArray()));
        Log.info("out:" + bytesToHex(tracePacket.toByteArray()));
        traceSink.trace("out:" + bytesToHex(tracePacket.toByteArray()));

        return modulate(packetStream.toByteArray());
    }

    /**
     * Build a standard packet with command, length, data, and checksum.
     * Format: [cmd0][cmd1][lenHigh][lenLow][data...][checksum]
     *
     * @param cmd0 first command byte
     * @param cmd1 second command byte
     * @param data command data bytes (may be null)
     * @return encoded audio byte array for the packet
     */
    public static byte[] buildPacket(byte cmd0, byte cmd1, byte[] data) {
        ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
        packetStream.write(cmd0);
        packetStream.write(cmd1);
        packetStream.write(data == null ? 0 : (byte) ((data.length >> 8) & 0xFF));
        packetStream.write(data == null ? 0 : (byte) (data.length & 0xFF));
        if (data != null) {
            packetStream.write(data, 0, data.length);
        }

        ByteArrayOutputStream checksumData = new ByteArrayOutputStream();
        checksumData.write(cmd0);
        checksumData.write(cmd1);
        checksumData.write(data == null ? 0 : (byte) ((data.length >> 8) & 0xFF));
        checksumData.write(data == null ? 0 : (byte) (data.length & 0xFF));
        if (data != null) {
            checksumData.write(data, 0, data.length);
        }
        packetStream.write(ChecksumUtil.checksum(checksumData.toByteArray()));

        ByteArrayOutputStream tracePacket = new ByteArrayOutputStream();
        tracePacket.write(checksumData.toByteArray(), 0, checksumData.size());
        tracePacket.write(ChecksumUtil.checksum(checksumData.toByteArray()));
        Log.info("out:" + bytesToHex(tracePacket.toByteArray()));
        traceSink.trace("out:" + bytesToHex(tracePacket.toByteArray()));

        return modulate(packetStream.toByteArray());
    }

    /**
     * Convert a byte to its string representation.
     *
     * @param b the byte to convert
     * @return string representation of the byte
     */
    public static String byteToString(byte b) {
        return HexUtil.byteToString(b);
    }

    /**
     * Modulate packet data at the configured sample rate.
     * The last modulator parameter depends on the sample rate.
     *
     * @param packetData the raw packet bytes to encode
     * @return encoded audio byte array
     */
    private static byte[] modulate(byte[] packetData) {
        int txLevel = 2 * DeviceModelChecker.txLevel;
        int rxLevel = DeviceModelChecker.rxLevel;
        if (DeviceModelChecker.sampleRate == 11025.0d) {
            txLevel = (int) Math.ceil(txLevel * 3.675d);
            rxLevel = (int) Math.ceil(rxLevel * 3.675d);
        }
        double sampleRate = DeviceModelChecker.sampleRate;
        if (sampleRate > 2999.0d && sampleRate < 3001.0d) {
            return AudioModulator.generate(packetData, sampleRate, false, txLevel, rxLevel, DeviceModelChecker.version);
        }
        return AudioModulator.generate(packetData, sampleRate, false, txLevel, rxLevel, DeviceModelChecker.levelA);
    }

    /**
     * Convert a byte array to a hex string.
     *
     * @param buffer byte array to convert
     * @return hex string representation
     */
    public static String bytesToHex(byte[] buffer) {
        return HexUtil.bytesToHex(buffer);
    }

    /**
     * Parse a hex string into a byte array.
     *
     * @param hexString hex string
     * @return decoded byte array
     */
    public static byte[] hexToBytes(String hexString) {
        return HexUtil.hexToBytes(hexString);
    }
}

/*
 * Decodes packets from a card reader into listener callbacks and data maps. A caller passes each
 * received KeyBlockD to dispatch, which switches on its command byte, parses the payload and calls
 * one DeviceListener method. Accepted packets are acknowledged through ackPacket, which also
 * records the tag and data used to spot repeats. Multi-packet replies are joined by
 * assemblePayload or assembleChecked in the shared packetBuffer and packetIndex, so their packets
 * must arrive in order from sequence 1. Swipe records are parsed by the inner CardSwipeData and
 * FF61 blocks by EncryptedCardData, and two branches hand work to short-lived threads whose
 * callbacks run outside the synchronized dispatch.
 */
package com.bbpos.audio;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class MessageHandler {
    /**
     * Ascending table of 101 voltages used by the device-info branch to turn a battery reading
     * into a percentage: the index of the last entry the voltage exceeds becomes the value, so
     * results run from 0 to 100. Example: 3.689 exceeds entry 39 (3.688) but not entry 40 (3.692),
     * giving 39.
     */
    private static final double[] batteryVoltageLevels = {3.397d, 3.442d, 3.475d, 3.5d, 3.518d, 3.534d, 3.546d, 3.555d, 3.565d, 3.573d, 3.579d, 3.584d, 3.588d, 3.596d, 3.601d, 3.605d, 3.609d, 3.613d, 3.618d, 3.621d, 3.626d, 3.629d, 3.634d, 3.637d, 3.641d, 3.644d, 3.648d, 3.651d, 3.654d, 3.657d, 3.661d, 3.663d, 3.665d, 3.669d, 3.672d, 3.675d, 3.678d, 3.681d, 3.684d, 3.688d, 3.692d, 3.695d, 3.698d, 3.702d, 3.706d, 3.71d, 3.714d, 3.717d, 3.721d, 3.726d, 3.73d, 3.734d, 3.738d, 3.743d, 3.748d, 3.753d, 3.758d, 3.763d, 3.768d, 3.773d, 3.778d, 3.784d, 3.787d, 3.795d, 3.801d, 3.806d, 3.812d, 3.819d, 3.823d, 3.83d, 3.837d, 3.843d, 3.85d, 3.856d, 3.862d, 3.869d, 3.877d, 3.884d, 3.889d, 3.899d, 3.907d, 3.914d, 3.922d, 3.932d, 3.94d, 3.948d, 3.955d, 3.966d, 3.975d, 3.982d, 3.993d, 4.002d, 4.011d, 4.022d, 4.033d, 4.043d, 4.054d, 4.066d, 4.077d, 4.092d, 4.11d};
    // key fragment, combined with the other classes' masks to form the track decryption key
    public static final byte[] keyMask = {0, 0, 0, 0};
    public static final byte[] spareBytes = {68, 69, 83, 101, 100, 101, 47, 69};
    /**
     * Command byte of the most recently acknowledged packet; dispatch compares it, together with
     * lastData, against a flagged incoming packet to decide whether that packet is a repeat that
     * only needs a fresh acknowledgement.
     */
    private byte lastTag;
    /**
     * Payload of the most recently acknowledged packet; null after construction or reset, and
     * bytesEqual treats two nulls as equal.
     */
    private byte[] lastData;
    /**
     * Receives every callback, including those made from the retry and firmware-info threads that
     * dispatch starts.
     */
    private DeviceListener listener;
    /**
     * Names gathered across the packets of an application-selection request; a new list replaces
     * it whenever a packet with sequence number 1 arrives, so a list already handed to the
     * listener is not cleared afterwards.
     */
    private ArrayList<String> applicationNames;
    /**
     * Holds the payload bytes of a multi-packet reply until its last packet arrives; shared by
     * assemblePayload and assembleChecked and cleared only when a packet with sequence number 1
     * arrives.
     */
    private ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream();
    /**
     * Count of packets accepted in the current multi-packet reply; the next packet must carry
     * sequence number packetIndex + 1. The application-list branch of dispatch also resets it,
     * while keeping its names in its own list rather than packetBuffer.
     */
    private int packetIndex = 0;

    /**
     * Only the listener is stored; duplicate-detection state starts empty, so the first packet is
     * never treated as a repeat.
     */
    public MessageHandler(DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Walks parsed TLV nodes at one level: each FF8242 node becomes one CapkEntry filled from its
     * child tags, and each FF8241 node is searched recursively, so entries nested in containers
     * are flattened into one list in document order. Other tags are skipped, and an FF8242 node
     * with no recognised children still adds an entry with unset fields.
     */
    private java.util.List<CapkEntry> parseCapkEntries(java.util.List<TlvNode> nodes) {
        java.util.List<CapkEntry> entries = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            TlvNode node = nodes.get(i);
            if (node.tag.equalsIgnoreCase("FF8242")) {
                java.util.List<TlvNode> children = node.children;
                CapkEntry capk = new CapkEntry();
                for (int j = 0; j < children.size(); j++) {
                    TlvNode child = children.get(j);
                    if (child.tag.equalsIgnoreCase("DF824A")) {
                        capk.location = child.value;
                    } else if (child.tag.equalsIgnoreCase("DF824B")) {
                        capk.rid = child.value;
                    } else if (child.tag.equalsIgnoreCase("DF824D")) {
                        capk.exponent = child.value;
                        // The exponent keeps at most its first six hex characters; example: a
                        // value ABCDEF12 becomes ABCDEF.
                        if (capk.exponent.length() > 6) {
                            capk.exponent = capk.exponent.substring(0, 6);
                        }
                    } else if (child.tag.equalsIgnoreCase("DF824E")) {
                        capk.modulus = child.value;
                    } else if (child.tag.equalsIgnoreCase("DF824F")) {
                        capk.checksum = child.value;
                    } else if (child.tag.equalsIgnoreCase("DF8250")) {
                        capk.size = child.value;
                    } else if (child.tag.equalsIgnoreCase("9F22")) {
                        capk.index = child.value;
                        // The index keeps only its last two hex characters; example: 0092 becomes
                        // 92.
                        if (capk.index.length() > 2) {
                            capk.index = capk.index.substring(capk.index.length() - 2, capk.index.length());
                        }
                    }
                }
                entries.add(capk);
            } else if (node.tag.equalsIgnoreCase("FF8241")) {
                entries.addAll(parseCapkEntries(node.children));
            }
        }
        return entries;
    }

    /**
     * Records the packet's command and data as the last acknowledged packet before notifying the
     * listener, so a later resend with identical content is recognised by dispatch. Branches call
     * it before their result callback, so onPacketAck runs first.
     */
    private void ackPacket(KeyBlockD block) {
        this.lastTag = block.getCommand();
        this.lastData = block.getData();
        this.listener.onPacketAck(this.lastTag);
    }

    /**
     * Compares contents element by element: two nulls count as equal, exactly one null as unequal,
     * and arrays of different length as unequal before any byte is read.
     */
    private boolean bytesEqual(byte[] a, byte[] b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null && b != null) {
            return false;
        }
        if (a != null && b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins a reply split over several packets. Each packet's data starts with the total packet
     * count and this packet's 1-based sequence number, followed by payload bytes appended to
     * packetBuffer. Example: a three-packet reply arrives as (3,1,...), (3,2,...), (3,3,...); the
     * first two calls return null and the third returns the hex of all three payloads. A packet
     * whose number is not packetIndex + 1 triggers onPacketError and returns null without
     * acknowledging or touching the buffer.
     */
    private String assemblePayload(KeyBlockD block) {
        byte[] data = block.getData();
        int total = data[0] & 255;
        int seq = data[1] & 255;
        // Sequence 1 starts a new reply, discarding anything left in the buffer from an earlier,
        // unfinished one.
        if (seq == 1) {
            this.packetBuffer.reset();
            this.packetIndex = 0;
        }
        if (this.packetIndex + 1 != seq) {
            this.listener.onPacketError(block.getCommand());
            return null;
        }
        this.packetBuffer.write(data, 2, data.length - 2);
        this.packetIndex++;
        // Every accepted packet is acknowledged here, so branches that route packets through this
        // method do not acknowledge them again.
        ackPacket(block);
        // Completion is judged only by seq reaching total; a total of 0 never matches, so such a
        // reply never completes.
        if (seq == total) {
            return PacketBuilder.bytesToHex(this.packetBuffer.toByteArray());
        }
        return null;
    }

    /**
     * Builds a map from each FF8240 group, taking its DF24 child as key and its 9F06 child as
     * value; an absent child leaves an empty string, and a later group with the same key replaces
     * an earlier one. Nodes with other tags, containers included, are not searched.
     */
    private Hashtable<String, String> parseKeyValueList(java.util.List<TlvNode> nodes) {
        Hashtable<String, String> table = new Hashtable<>();
        for (int i = 0; i < nodes.size(); i++) {
            TlvNode node = nodes.get(i);
            if (node.tag.equalsIgnoreCase("FF8240")) {
                java.util.List<TlvNode> children = node.children;
                String key = "";
                String val_ = "";
                for (int j = 0; j < children.size(); j++) {
                    TlvNode child = children.get(j);
                    if (child.tag.equalsIgnoreCase("DF24")) {
                        key = child.value;
                    } else if (child.tag.equalsIgnoreCase("9F06")) {
                        val_ = child.value;
                    }
                }
                table.put(key, val_);
            }
        }
        return table;
    }

    /**
     * Same sequencing as assemblePayload, but the last byte of each packet is dropped before
     * count, sequence and payload are read, so the checksum byte the caller has already verified
     * never reaches packetBuffer. Example: packet data (2,1,A,B,C,S) appends A, B and C.
     */
    private String assembleChecked(KeyBlockD block) {
        byte[] full = block.getData();
        byte[] dataWithoutLrc = new byte[full.length - 1];
        System.arraycopy(full, 0, dataWithoutLrc, 0, dataWithoutLrc.length);
        byte[] data = dataWithoutLrc;
        int total = data[0] & 255;
        int seq = data[1] & 255;
        if (seq == 1) {
            this.packetBuffer.reset();
            this.packetIndex = 0;
        }
        if (this.packetIndex + 1 != seq) {
            this.listener.onPacketError(block.getCommand());
            return null;
        }
        this.packetBuffer.write(data, 2, data.length - 2);
        this.packetIndex++;
        ackPacket(block);
        if (seq == total) {
            return PacketBuilder.bytesToHex(this.packetBuffer.toByteArray());
        }
        return null;
    }

    /**
     * Entry point for each received packet; synchronized so packets are handled one at a time and
     * the shared packet state stays consistent. Most branches acknowledge and then call the
     * listener, but some report onPacketError or stay silent without acknowledging, and any
     * exception thrown while parsing is caught at the end and reported as onPacketError for this
     * tag.
     */
    public synchronized void dispatch(KeyBlockD block) {
        byte tag = block.getCommand();
        // a repeated packet is only acknowledged again
        if (block.getFlags() != 0 && tag == this.lastTag && bytesEqual(block.getData(), this.lastData)) {
            ackPacket(block);
            return;
        }
        try {
            if (tag == 123) {
                // Byte 0 is the swipe status code. Codes 4, 7, 8 and, when more bytes follow, 9
                // carry a card record in the remaining bytes, which CardSwipeData parses before
                // the acknowledgement. Codes outside 0 to 10 are neither acknowledged nor
                // reported.
                byte payload = block.getData()[0];
                if (payload == 0) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.NONE);
                } else if (payload == 1) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.INSERTED_CARD);
                } else if (payload == 2) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.NOT_ICC);
                } else if (payload == 3) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.BAD_SWIPE);
                } else if (payload == 4) {
                    // The status byte is stripped so CardSwipeData sees the record's own format
                    // byte at index 0.
                    byte[] raw = block.getData();
                    byte[] swipeData = new byte[raw.length - 1];
                    System.arraycopy(raw, 1, swipeData, 0, swipeData.length);
                    CardSwipeData card = new CardSwipeData(swipeData);
                    ackPacket(block);
                    this.listener.onSwipeResult(DeviceEvents.SwipeStatus.MCR, card.toMap());
                } else if (payload == 5) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.MAG_HEAD_FAIL);
                } else if (payload == 6) {
                    ackPacket(block);
                    this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.NO_RESPONSE);
                } else if (payload == 7) {
                    byte[] raw2 = block.getData();
                    byte[] swipeData2 = new byte[raw2.length - 1];
                    System.arraycopy(raw2, 1, swipeData2, 0, swipeData2.length);
                    CardSwipeData card2 = new CardSwipeData(swipeData2);
                    ackPacket(block);
                    this.listener.onSwipeResult(DeviceEvents.SwipeStatus.TRACK2_ONLY, card2.toMap());
                } else if (payload == 8) {
                    byte[] raw3 = block.getData();
                    byte[] swipeData3 = new byte[raw3.length - 1];
                    System.arraycopy(raw3, 1, swipeData3, 0, swipeData3.length);
                    CardSwipeData card3 = new CardSwipeData(swipeData3);
                    ackPacket(block);
                    this.listener.onSwipeResult(DeviceEvents.SwipeStatus.NFC_TRACK2, card3.toMap());
                } else if (payload == 9) {
                    byte[] raw4 = block.getData();
                    // Code 9 may arrive alone; only with extra bytes is a record parsed and sent
                    // as a swipe result, otherwise a bare status is reported.
                    if (raw4.length > 1) {
                        byte[] swipeData4 = new byte[raw4.length - 1];
                        System.arraycopy(raw4, 1, swipeData4, 0, swipeData4.length);
                        CardSwipeData card4 = new CardSwipeData(swipeData4);
                        ackPacket(block);
                        this.listener.onSwipeResult(DeviceEvents.SwipeStatus.USE_ICC_CARD, card4.toMap());
                    } else {
                        ackPacket(block);
                        this.listener.onSwipeStatus(DeviceEvents.SwipeStatus.USE_ICC_CARD);
                    }
                } else if (payload == 10) {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.INPUT_INVALID, "");
                }
            } else if (tag == -121) {
                // A one-byte status reports success for 0 and failure for any other value; a
                // ten-byte status is passed on as hex with SUCCESS. Any other length is reported
                // as a packet error and is not acknowledged.
                byte[] statusData = block.getData();
                if (statusData.length == 1) {
                    if (statusData[0] == 0) {
                        ackPacket(block);
                        this.listener.onCommandStatus(DeviceEvents.CommandStatus.SUCCESS);
                    } else {
                        ackPacket(block);
                        this.listener.onCommandStatus(DeviceEvents.CommandStatus.FAIL);
                    }
                } else if (statusData.length == 10) {
                    ackPacket(block);
                    this.listener.onCommandStatusData(DeviceEvents.CommandStatus.SUCCESS, PacketBuilder.bytesToHex(statusData));
                } else {
                    this.listener.onPacketError(tag);
                }
            } else if (tag == 5) {
                ackPacket(block);
                this.listener.onRequestSetAmount();
            } else if (tag == 7) {
                // Application list for selection, sent one name per packet with count and sequence
                // in bytes 0 and 1. Unlike assemblePayload, an out-of-order packet is dropped
                // silently with no acknowledgement or error, and packetBuffer is not used.
                byte[] data = block.getData();
                int total = data[0] & 255;
                int seq = data[1] & 255;
                if (seq == 1) {
                    this.applicationNames = new ArrayList<>();
                    this.packetIndex = 0;
                }
                if (this.packetIndex + 1 != seq) {
                    return;
                }
                ByteArrayOutputStream tempBuf = new ByteArrayOutputStream();
                int i = 2;
                // The name runs from byte 2 up to the first zero byte or the end of the data, and
                // is decoded with the platform default charset.
                while (i < data.length && data[i] != 0) {
                    tempBuf.write(data[i]);
                    i++;
                }
                // Text in the first packet is read but not added, so a three-packet message yields
                // two names.
                if (seq != 1) {
                    this.applicationNames.add(new String(tempBuf.toByteArray()));
                }
                this.packetIndex++;
                ackPacket(block);
                // The list is handed over when the last packet arrives; a later sequence 1 packet
                // creates a fresh list rather than clearing this one.
                if (seq == total) {
                    this.listener.onRequestSelectApplication(this.applicationNames);
                }
            } else if (tag == 11) {
                ackPacket(block);
                this.listener.onRequestAction();
            } else if (tag == 9) {
                // Device-information reply with fixed offsets: byte 1 selects default track
                // support, bytes 2 to 7 are the hardware, bootloader and firmware version pairs,
                // bytes 8 and 9 the USB and charging flags, bytes 10 and 11 the battery reading.
                // Optional fields after byte 12 are read only when the data is long enough,
                // otherwise they stay empty.
                byte[] data2 = block.getData();
                Hashtable<String, String> info = new Hashtable<>();
                String csn = "";
                String uid = "";
                String formatId = "";
                // Only the values 12, 23 and 123 set default track flags; any other value leaves
                // them unset unless byte 13 is present to set them.
                if (data2[1] == 12) {
                    info.put("isSupportedTrack1", "true");
                    info.put("isSupportedTrack2", "true");
                    info.put("isSupportedTrack3", "false");
                } else if (data2[1] == 23) {
                    info.put("isSupportedTrack1", "false");
                    info.put("isSupportedTrack2", "true");
                    info.put("isSupportedTrack3", "true");
                } else if (data2[1] == 123) {
                    info.put("isSupportedTrack1", "true");
                    info.put("isSupportedTrack2", "true");
                    info.put("isSupportedTrack3", "true");
                }
                String hardwareVersion;
                // A 0xFF byte (-1 as a Java byte) in either hardware position means no hardware
                // version; the resulting empty string also suppresses the battery percentage
                // below.
                if (data2[2] == -1 || data2[3] == -1) {
                    hardwareVersion = "";
                } else {
                    hardwareVersion = (data2[2] & 255) + "." + (data2[3] & 255);
                }
                String bootloaderVersion = (data2[4] & 255) + "." + (data2[5] & 255);
                String firmwareVersion = (data2[6] & 255) + "." + (data2[7] & 255);
                boolean isUsbConnected = data2[8] == 1;
                boolean isCharging = data2[9] == 1;
                // The battery reading is a big-endian unsigned 16-bit value from bytes 10 and 11.
                byte[] levelBytes = new byte[2];
                System.arraycopy(data2, 10, levelBytes, 0, 2);
                // battery reading converted to volts, three decimals
                String batteryVoltage = "" + Math.round(Integer.parseInt(PacketBuilder.bytesToHex(levelBytes), 16) / 47.0d * 69.0d / 5.0d * 3.0d / 4.096d) / 1000.0d;
                // Byte 12 is a firmware suffix character. It is joined with a dot when the major
                // version is above 8, or is 8 with a minor above 2, and appended directly
                // otherwise; example: 8.3 with b gives 8.3.b, while 7.5 with b gives 7.5b.
                if (data2.length >= 13) {
                    if ((data2[6] & 255) > 8) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{data2[12]});
                    } else if ((data2[6] & 255) < 8) {
                        firmwareVersion = firmwareVersion + new String(new byte[]{data2[12]});
                    } else if ((data2[7] & 255) > 2) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{data2[12]});
                    } else {
                        firmwareVersion = firmwareVersion + new String(new byte[]{data2[12]});
                    }
                }
                info.put("isSupportedNfc", "");
                // Byte 13 is a capability bit mask that overrides the defaults from byte 1: bit
                // 0x10 NFC, 0x04 track 3, 0x02 track 2 and 0x01 track 1. Example: 0x13 sets NFC,
                // track 2 and track 1 true and track 3 false.
                if (data2.length >= 14) {
                    info.put("isSupportedNfc", (data2[13] & 16) != 0 ? "true" : "false");
                    info.put("isSupportedTrack3", (data2[13] & 4) != 0 ? "true" : "false");
                    info.put("isSupportedTrack2", (data2[13] & 2) != 0 ? "true" : "false");
                    info.put("isSupportedTrack1", (data2[13] & 1) != 0 ? "true" : "false");
                }
                String pinKsn = "";
                String trackKsn = "";
                String emvKsn = "";
                // With at least 56 bytes, three 10-byte KSNs start at offsets 14, 24 and 34 and a
                // 12-byte uid at 44, each turned into hex.
                if (data2.length >= 56) {
                    byte[] pinKsnBytes = new byte[10];
                    System.arraycopy(data2, 14, pinKsnBytes, 0, 10);
                    pinKsn = PacketBuilder.bytesToHex(pinKsnBytes);
                    byte[] trackKsnBytes = new byte[10];
                    System.arraycopy(data2, 24, trackKsnBytes, 0, 10);
                    trackKsn = PacketBuilder.bytesToHex(trackKsnBytes);
                    byte[] emvKsnBytes = new byte[10];
                    System.arraycopy(data2, 34, emvKsnBytes, 0, 10);
                    emvKsn = PacketBuilder.bytesToHex(emvKsnBytes);
                    byte[] uidBytes = new byte[12];
                    System.arraycopy(data2, 44, uidBytes, 0, 12);
                    uid = PacketBuilder.bytesToHex(uidBytes);
                    // A PIN KSN starting 888888 is rebuilt from the track KSN when that starts
                    // 8001 to 8008: the track KSN's first four hex characters, then 01, then the
                    // PIN KSN from character 6 onward. Example: PIN 888888ABCD... with track
                    // 8003... becomes 800301ABCD....
                    if (pinKsn.startsWith("888888")) {
                        if (trackKsn.startsWith("8001") || trackKsn.startsWith("8002") || trackKsn.startsWith("8003") || trackKsn.startsWith("8004") || trackKsn.startsWith("8005") || trackKsn.startsWith("8006") || trackKsn.startsWith("8007") || trackKsn.startsWith("8008")) {
                            pinKsn = trackKsn.substring(0, 4) + "01" + pinKsn.substring(6);
                        }
                    }
                }
                // The percentage is only added when a hardware version was read; otherwise the key
                // is absent from the map.
                if (!hardwareVersion.equals("")) {
                    double val = Double.parseDouble(batteryVoltage);
                    int index = 0;
                    int i2 = 0;
                    // index of the highest table voltage the reading exceeds
                    while (i2 < batteryVoltageLevels.length && val > batteryVoltageLevels[i2]) {
                        index = i2;
                        i2++;
                    }
                    info.put("batteryPercentage", "" + index);
                }
                // A fixed 10-byte csn at offsets 64 to 73 is read when present; a length-prefixed
                // csn at 74 replaces it below.
                if (data2.length >= 74) {
                    byte[] psn = new byte[10];
                    System.arraycopy(data2, 64, psn, 0, 10);
                    csn = PacketBuilder.bytesToHex(psn);
                }
                int ptr = 74;
                if (data2.length >= 75) {
                    // Byte 74 gives the length of a variable csn starting at 75; if the data is
                    // shorter than it claims, a packet error is reported and the method returns
                    // without acknowledging or sending device info. ptr then points just past the
                    // csn, where the format id byte sits.
                    byte len = (byte) (data2[74] & 255);
                    if (len > 0) {
                        if (data2.length < len + 75) {
                            this.listener.onPacketError(tag);
                            return;
                        }
                        byte[] psn2 = new byte[len];
                        System.arraycopy(data2, 75, psn2, 0, len);
                        csn = PacketBuilder.bytesToHex(psn2);
                    }
                    // Example: a length of 8 puts the format id at 83; a length of 0 puts it at
                    // 75.
                    ptr = 74 + len + 1;
                }
                if (data2.length >= ptr + 1) {
                    // The format id is also appended to the firmware version, after any suffix
                    // from byte 12.
                    formatId = PacketBuilder.byteToString(data2[ptr]);
                    firmwareVersion = firmwareVersion + "." + PacketBuilder.byteToString(data2[ptr]);
                }
                info.put("bootloaderVersion", bootloaderVersion);
                info.put("firmwareVersion", firmwareVersion);
                info.put("isUsbConnected", "" + isUsbConnected);
                info.put("isCharging", "" + isCharging);
                info.put("batteryLevel", batteryVoltage);
                info.put("hardwareVersion", hardwareVersion);
                info.put("pinKsn", pinKsn);
                info.put("trackKsn", trackKsn);
                info.put("emvKsn", emvKsn);
                info.put("uid", uid);
                info.put("csn", csn);
                info.put("formatID", formatId);
                // These keys are always present, with empty values, whatever the length of the
                // reply.
                info.put("terminalSettingVersion", "");
                info.put("deviceSettingVersion", "");
                info.put("productID", "");
                info.put("vendorID", "");
                ackPacket(block);
                this.listener.onReturnDeviceInfo(info);
            } else if (tag == 13) {
                ackPacket(block);
                this.listener.onRequestConfirm();
            } else if (tag == 15) {
                // Online-processing request assembled from several packets. A reply whose hex
                // starts with FF61 is checked and parsed by EncryptedCardData, and only its
                // finalMessage goes to the listener; any other reply is passed on as the raw hex.
                String onlineMessage = assemblePayload(block);
                if (onlineMessage == null) {
                    return;
                }
                if (onlineMessage.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                    byte[] messageBytes = PacketBuilder.hexToBytes(onlineMessage);
                    // The LRC covers every byte except the first and the last, and the last byte
                    // holds the expected value. Example: a 10-byte block checks bytes 1 to 8
                    // against byte 9.
                    byte[] messageWithoutLrc = new byte[messageBytes.length - 2];
                    System.arraycopy(messageBytes, 1, messageWithoutLrc, 0, messageWithoutLrc.length);
                    if (ChecksumUtil.computeLrc(messageWithoutLrc) != messageBytes[messageBytes.length - 1]) {
                        this.listener.onError(DeviceEvents.ErrorCode.CRC_ERROR, "");
                        return;
                    }
                    onlineMessage = (String) new EncryptedCardData(PacketBuilder.hexToBytes(onlineMessage)).toMap().get("finalMessage");
                }
                this.listener.onRequestOnlineProcess(onlineMessage);
            } else if (tag == 21) {
                // Batch data follows the same FF61 check and unwrapping as the online request
                // above, differing only in the callback.
                String onlineMessage2 = assemblePayload(block);
                if (onlineMessage2 == null) {
                    return;
                }
                if (onlineMessage2.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                    byte[] messageBytes2 = PacketBuilder.hexToBytes(onlineMessage2);
                    byte[] messageWithoutLrc2 = new byte[messageBytes2.length - 2];
                    System.arraycopy(messageBytes2, 1, messageWithoutLrc2, 0, messageWithoutLrc2.length);
                    if (ChecksumUtil.computeLrc(messageWithoutLrc2) != messageBytes2[messageBytes2.length - 1]) {
                        this.listener.onError(DeviceEvents.ErrorCode.CRC_ERROR, "");
                        return;
                    }
                    onlineMessage2 = (String) new EncryptedCardData(PacketBuilder.hexToBytes(onlineMessage2)).toMap().get("finalMessage");
                }
                this.listener.onReturnBatchData(onlineMessage2);
            } else if (tag == 23) {
                // Status text reaches the listener only once all packets have arrived;
                // intermediate packets are acknowledged inside assemblePayload.
                String status = assemblePayload(block);
                if (status != null) {
                    this.listener.onReturnStatus(status);
                }
            } else if (tag == 25) {
                // Reversal data uses the same FF61 checksum but extracts the payload directly:
                // bytes 2 and 3 give its length in bytes, and it starts at byte 4, which is hex
                // character 8.
                String data3 = assemblePayload(block);
                if (data3 != null) {
                    if (data3.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] messageBytes3 = PacketBuilder.hexToBytes(data3);
                        byte[] messageWithoutLrc3 = new byte[messageBytes3.length - 2];
                        System.arraycopy(messageBytes3, 1, messageWithoutLrc3, 0, messageWithoutLrc3.length);
                        if (ChecksumUtil.computeLrc(messageWithoutLrc3) != messageBytes3[messageBytes3.length - 1]) {
                            this.listener.onError(DeviceEvents.ErrorCode.CRC_ERROR, "");
                            return;
                        } else {
                            // Example: length bytes 00 05 take hex characters 8 to 17, the five
                            // bytes at offsets 4 to 8.
                            data3 = data3.substring(8, (((messageBytes3[2] & 255) << 8) | (messageBytes3[3] & 255)) * 2 + 8);
                        }
                    }
                    this.listener.onReturnReversalData(data3);
                }
            } else if (tag == 17) {
                // Byte 0 maps to a transaction result; 14 is reported as invalid input instead,
                // and unlisted values are reported as a packet error without acknowledgement. A
                // mapped result is sent with an empty map.
                DeviceEvents.TransactionResult transactionResult = null;
                int result = block.getData()[0] & 255;
                if (result == 0) {
                    transactionResult = DeviceEvents.TransactionResult.APPROVED;
                } else if (result == 1) {
                    transactionResult = DeviceEvents.TransactionResult.TERMINATED;
                } else if (result == 2) {
                    transactionResult = DeviceEvents.TransactionResult.DECLINED;
                } else if (result == 3) {
                    transactionResult = DeviceEvents.TransactionResult.CANCELED_OR_TIMEOUT;
                } else if (result == 4) {
                    transactionResult = DeviceEvents.TransactionResult.CAPK_FAIL;
                } else if (result == 5) {
                    transactionResult = DeviceEvents.TransactionResult.NOT_ICC;
                } else if (result == 6) {
                    transactionResult = DeviceEvents.TransactionResult.CARD_BLOCKED;
                } else if (result == 7) {
                    transactionResult = DeviceEvents.TransactionResult.DEVICE_ERROR;
                } else if (result == 8) {
                    transactionResult = DeviceEvents.TransactionResult.CARD_NOT_SUPPORTED;
                } else if (result == 9) {
                    transactionResult = DeviceEvents.TransactionResult.MISSING_MANDATORY_DATA;
                } else if (result == 10) {
                    transactionResult = DeviceEvents.TransactionResult.NO_EMV_APPS;
                } else if (result == 11) {
                    transactionResult = DeviceEvents.TransactionResult.INVALID_ICC_DATA;
                } else if (result == 12) {
                    transactionResult = DeviceEvents.TransactionResult.CONDITION_NOT_SATISFIED;
                } else if (result == 13) {
                    transactionResult = DeviceEvents.TransactionResult.APPLICATION_BLOCKED;
                } else if (result == 20) {
                    transactionResult = DeviceEvents.TransactionResult.ICC_CARD_REMOVED;
                } else if (result == 14) {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.INPUT_INVALID, "");
                    return;
                } else {
                    this.listener.onPacketError(tag);
                    return;
                }
                Hashtable<String, String> resultTable = new Hashtable<>();
                ackPacket(block);
                this.listener.onTransactionResult(transactionResult, resultTable);
            } else if (tag == 27) {
                // EMV data arrives as a multi-packet reply and is passed on as hex once complete.
                String emvData = assemblePayload(block);
                if (emvData != null) {
                    this.listener.onReturnEmvData(emvData);
                }
            } else if (tag == 29) {
                // The whole payload is passed on as hex from one packet, with no count or sequence
                // bytes.
                String deviceResponse = PacketBuilder.bytesToHex(block.getData());
                ackPacket(block);
                this.listener.onReturnMessage(deviceResponse);
            } else if (tag == -127) {
                ackPacket(block);
                this.listener.onRequestTerminalTime();
            } else if (tag == 33) {
                // Byte 0 selects a display prompt; codes 1 to 27 and 31 map to a message, and any
                // other code is acknowledged without calling the listener.
                DeviceEvents.DisplayMessage promptMessage = null;
                byte prompt = block.getData()[0];
                if (prompt == 1) {
                    promptMessage = DeviceEvents.DisplayMessage.AMOUNT;
                } else if (prompt == 2) {
                    promptMessage = DeviceEvents.DisplayMessage.AMOUNT_OK_OR_NOT;
                } else if (prompt == 3) {
                    promptMessage = DeviceEvents.DisplayMessage.APPROVED;
                } else if (prompt == 4) {
                    promptMessage = DeviceEvents.DisplayMessage.CALL_YOUR_BANK;
                } else if (prompt == 5) {
                    promptMessage = DeviceEvents.DisplayMessage.CANCEL_OR_ENTER;
                } else if (prompt == 6) {
                    promptMessage = DeviceEvents.DisplayMessage.CARD_ERROR;
                } else if (prompt == 7) {
                    promptMessage = DeviceEvents.DisplayMessage.DECLINED;
                } else if (prompt == 8) {
                    promptMessage = DeviceEvents.DisplayMessage.ENTER_AMOUNT;
                } else if (prompt == 9) {
                    promptMessage = DeviceEvents.DisplayMessage.ENTER_PIN;
                } else if (prompt == 10) {
                    promptMessage = DeviceEvents.DisplayMessage.INCORRECT_PIN;
                } else if (prompt == 11) {
                    promptMessage = DeviceEvents.DisplayMessage.INSERT_CARD;
                } else if (prompt == 12) {
                    promptMessage = DeviceEvents.DisplayMessage.NOT_ACCEPTED;
                } else if (prompt == 13) {
                    promptMessage = DeviceEvents.DisplayMessage.PIN_OK;
                } else if (prompt == 14) {
                    promptMessage = DeviceEvents.DisplayMessage.PLEASE_WAIT;
                } else if (prompt == 15) {
                    promptMessage = DeviceEvents.DisplayMessage.PROCESSING_ERROR;
                } else if (prompt == 16) {
                    promptMessage = DeviceEvents.DisplayMessage.REMOVE_CARD;
                } else if (prompt == 17) {
                    promptMessage = DeviceEvents.DisplayMessage.USE_CHIP_READER;
                } else if (prompt == 18) {
                    promptMessage = DeviceEvents.DisplayMessage.USE_MAG_STRIPE;
                } else if (prompt == 19) {
                    promptMessage = DeviceEvents.DisplayMessage.TRY_AGAIN;
                } else if (prompt == 20) {
                    promptMessage = DeviceEvents.DisplayMessage.REFER_TO_YOUR_PAYMENT_DEVICE;
                } else if (prompt == 21) {
                    promptMessage = DeviceEvents.DisplayMessage.TRANSACTION_TERMINATED;
                } else if (prompt == 22) {
                    promptMessage = DeviceEvents.DisplayMessage.TRY_ANOTHER_INTERFACE;
                } else if (prompt == 23) {
                    promptMessage = DeviceEvents.DisplayMessage.ONLINE_REQUIRED;
                } else if (prompt == 24) {
                    promptMessage = DeviceEvents.DisplayMessage.PROCESSING;
                } else if (prompt == 25) {
                    promptMessage = DeviceEvents.DisplayMessage.WELCOME;
                } else if (prompt == 26) {
                    promptMessage = DeviceEvents.DisplayMessage.PRESENT_ONLY_ONE_CARD;
                } else if (prompt == 27) {
                    promptMessage = DeviceEvents.DisplayMessage.CAPK_LOADING_FAILED;
                } else if (prompt == 31) {
                    promptMessage = DeviceEvents.DisplayMessage.LAST_PIN_TRY;
                } else {
                    ackPacket(block);
                    return;
                }
                ackPacket(block);
                this.listener.onDisplayMessage(promptMessage);
            } else if (tag == 35) {
                ackPacket(block);
                this.listener.onRequestClearDisplay();
            } else if (tag == 37) {
                ackPacket(block);
                this.listener.onRequestFinalConfirm();
            } else if (tag == 39) {
                // Power-on result: empty data reports failure. Otherwise the last byte must equal
                // ChecksumUtil.computeSum of the rest, and the data is split into a 10-byte atr at
                // 0, a big-endian error code at 10 and 11, and the answer from 12 up to but
                // excluding the checksum byte.
                byte[] raw5 = block.getData();
                if (raw5 == null || raw5.length == 0) {
                    ackPacket(block);
                    this.listener.onReturnPowerOnIccResult(false, "", "", 0);
                    return;
                }
                byte[] dataWithoutLrc2 = new byte[raw5.length - 1];
                System.arraycopy(raw5, 0, dataWithoutLrc2, 0, dataWithoutLrc2.length);
                int lrc = raw5[raw5.length - 1] & 255;
                int checksum = ChecksumUtil.computeSum(dataWithoutLrc2);
                if (lrc != checksum) {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                    return;
                }
                byte[] atr = new byte[10];
                System.arraycopy(raw5, 0, atr, 0, 10);
                int errorCode = ((raw5[10] & 255) << 8) | (raw5[11] & 255);
                // Example: 20 bytes of data give an answer of 20 - 12 - 1 = 7 bytes, offsets 12 to
                // 18.
                byte[] answer = new byte[(raw5.length - 12) - 1];
                System.arraycopy(raw5, 12, answer, 0, answer.length);
                ackPacket(block);
                this.listener.onReturnPowerOnIccResult(true, PacketBuilder.bytesToHex(atr), PacketBuilder.bytesToHex(answer), errorCode);
            } else if (tag == 41) {
                // Zero in byte 0 means the power-off succeeded; the packet is acknowledged before
                // the result is decoded.
                byte prompt2 = block.getData()[0];
                ackPacket(block);
                if (prompt2 == 0) {
                    this.listener.onReturnPowerOffIccResult(true);
                } else {
                    this.listener.onReturnPowerOffIccResult(false);
                }
            } else if (tag == 119) {
                // Checked raw reply: after the checksum passes, byte 0 names the kind of data,
                // byte 1 its length, and the value follows from byte 2. Kinds 33 and 27 match the
                // command values that carry display prompts and EMV data; any other kind is
                // reported as an unknown error after acknowledgement.
                byte[] data4 = block.getData();
                if (data4 == null || data4.length == 0) {
                    ackPacket(block);
                    this.listener.onReturnRawData("");
                    return;
                }
                byte[] dataWithoutLrc3 = new byte[data4.length - 1];
                System.arraycopy(data4, 0, dataWithoutLrc3, 0, dataWithoutLrc3.length);
                int lrc2 = data4[data4.length - 1] & 255;
                int checksum2 = ChecksumUtil.computeSum(dataWithoutLrc3);
                if (lrc2 != checksum2) {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                    return;
                }
                int length = data4[1] & 255;
                byte[] value3 = new byte[length];
                System.arraycopy(data4, 2, value3, 0, length);
                ackPacket(block);
                if (data4[0] == 33) {
                    this.listener.onReturnDisplayData(PacketBuilder.bytesToHex(value3));
                } else if (data4[0] == 27) {
                    this.listener.onReturnStatusData(PacketBuilder.bytesToHex(value3));
                } else {
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                }
            } else if (tag == 121) {
                // Empty data reports failure through whichever callback
                // DeviceListener.useLegacyFormat selects. Otherwise packets are assembled and the
                // joined bytes are checked as a whole: the last byte is the checksum, the first
                // two a big-endian command status, and the bytes between them the result.
                byte[] data5 = block.getData();
                if (data5 == null || data5.length == 0) {
                    ackPacket(block);
                    if (!DeviceListener.useLegacyFormat) {
                        this.listener.onReturnResult(false, "", 0);
                        return;
                    } else {
                        this.listener.onReturnDataResult(false, "");
                        return;
                    }
                }
                String resultData = assemblePayload(block);
                if (resultData == null) {
                    return;
                }
                byte[] dataBytes = PacketBuilder.hexToBytes(resultData);
                byte[] dataWithoutLrc4 = new byte[dataBytes.length - 1];
                System.arraycopy(dataBytes, 0, dataWithoutLrc4, 0, dataWithoutLrc4.length);
                int lrc3 = dataBytes[dataBytes.length - 1] & 255;
                int checksum3 = ChecksumUtil.computeSum(dataWithoutLrc4);
                if (lrc3 == checksum3) {
                    int commandStatus = ((dataBytes[0] & 255) << 8) | (dataBytes[1] & 255);
                    // Example: 6 joined bytes give a 3-byte result from offsets 2 to 4.
                    byte[] commandResult = new byte[dataBytes.length - 3];
                    System.arraycopy(dataBytes, 2, commandResult, 0, commandResult.length);
                    if (!DeviceListener.useLegacyFormat) {
                        this.listener.onReturnResult(true, PacketBuilder.bytesToHex(commandResult), commandStatus);
                        return;
                    } else {
                        this.listener.onReturnDataResult(true, PacketBuilder.bytesToHex(commandResult));
                        return;
                    }
                } else {
                    // A checksum mismatch is reported only as an unknown error, because the
                    // packets were already acknowledged during assembly.
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                }
            } else if (tag == 45) {
                // An empty payload is a failed card-data read; otherwise the result is the
                // assembled hex.
                byte[] data6 = block.getData();
                if (data6 == null || data6.length == 0) {
                    ackPacket(block);
                    this.listener.onReturnEmvCardDataResult(false, "");
                    return;
                }
                String result2 = assemblePayload(block);
                if (result2 != null) {
                    this.listener.onReturnEmvCardDataResult(true, result2);
                }
            } else if (tag == 55) {
                byte[] data7 = block.getData();
                if (data7 == null || data7.length == 0) {
                    ackPacket(block);
                    this.listener.onReturnEmvResult(false, "", 0);
                    return;
                }
                // The first two bytes are a big-endian error code and the rest is returned as hex,
                // so at least two bytes are needed.
                int errorCode2 = ((data7[0] & 255) << 8) | (data7[1] & 255);
                byte[] returnData = new byte[data7.length - 2];
                System.arraycopy(data7, 2, returnData, 0, returnData.length);
                ackPacket(block);
                this.listener.onReturnEmvResult(true, PacketBuilder.bytesToHex(returnData), errorCode2);
            } else if (tag == 57) {
                // Zero in byte 0 means enabled.
                if (block.getData()[0] == 0) {
                    ackPacket(block);
                    this.listener.onReturnEnabled(true);
                } else {
                    ackPacket(block);
                    this.listener.onReturnEnabled(false);
                }
            } else if (tag == 65) {
                // Encrypted PIN reply: a 10-byte KSN followed by an 8-byte encrypted block, so at
                // least 18 bytes are needed.
                byte[] result3 = block.getData();
                byte[] ksn = new byte[10];
                byte[] epb = new byte[8];
                System.arraycopy(result3, 0, ksn, 0, 10);
                System.arraycopy(result3, 10, epb, 0, 8);
                ackPacket(block);
                Hashtable<String, String> returnValue = new Hashtable<>();
                returnValue.put("epb", PacketBuilder.bytesToHex(epb));
                returnValue.put("ksn", PacketBuilder.bytesToHex(ksn));
                this.listener.onReturnEncryptPinResult(true, returnValue);
            } else if (tag == 67) {
                // Encrypted-data reply. A single-byte payload is a communication error. Each
                // packet carries its own trailing checksum, verified here before assembleChecked
                // drops it; the finished payload starts with a 10-byte KSN (20 hex characters)
                // followed by the encrypted data.
                byte[] full2 = block.getData();
                if (full2.length == 1) {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.COMM_ERROR, "");
                    return;
                }
                byte[] checkData = new byte[full2.length - 1];
                System.arraycopy(full2, 0, checkData, 0, checkData.length);
                int lrc4 = full2[full2.length - 1] & 255;
                int checksum4 = ChecksumUtil.computeSum(checkData);
                if (lrc4 == checksum4) {
                    String result4 = assembleChecked(block);
                    if (result4 != null) {
                        String ksn2 = result4.substring(0, 20);
                        String encData = result4.substring(20);
                        Hashtable<String, String> returnValue2 = new Hashtable<>();
                        returnValue2.put("ksn", ksn2);
                        returnValue2.put("encData", encData);
                        this.listener.onReturnEncryptDataResult(true, returnValue2);
                        return;
                    }
                    // Whenever assembleChecked returns null, whether for a packet that is not the
                    // last or one out of sequence, a new thread waits 100 ms and then calls
                    // onRetryEncrypt(null), so that call runs outside this synchronized method and
                    // after it returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                            listener.onRetryEncrypt(null);
                        }
                    }).start();
                    return;
                }
                // A packet that fails its checksum is acknowledged and reported as an unknown
                // error, leaving the assembly state unchanged.
                ackPacket(block);
                this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
            } else if (tag == 69) {
                // Serial number as hex; empty data gives an empty serial rather than an error.
                byte[] data8 = block.getData();
                String serial = "";
                if (data8 != null && data8.length > 0) {
                    serial = PacketBuilder.bytesToHex(data8);
                }
                ackPacket(block);
                this.listener.onReturnSerial(serial);
            } else if (tag == 71) {
                DeviceEvents.TlvResult tlv = null;
                // The packet is acknowledged before its status is decoded, so an unknown status is
                // acknowledged and then reported as an unknown error.
                byte prompt3 = block.getData()[0];
                ackPacket(block);
                if (prompt3 == 0) {
                    tlv = DeviceEvents.TlvResult.SUCCESS;
                } else if (prompt3 == 1) {
                    tlv = DeviceEvents.TlvResult.TAG_NOT_FOUND;
                } else if (prompt3 == 2) {
                    tlv = DeviceEvents.TlvResult.LENGTH_INCORRECT;
                } else if (prompt3 == 3) {
                    tlv = DeviceEvents.TlvResult.TLV_INCORRECT;
                } else {
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                    return;
                }
                this.listener.onTlvStatus(tlv);
            } else if (tag == 73) {
                // Status 0 carries TLV data in the remaining bytes; statuses 1 and 2 carry none.
                byte prompt4 = block.getData()[0];
                if (prompt4 == 0) {
                    byte[] data9 = new byte[block.getData().length - 1];
                    System.arraycopy(block.getData(), 1, data9, 0, data9.length);
                    String tlvData = PacketBuilder.bytesToHex(data9);
                    ackPacket(block);
                    this.listener.onTlvData(DeviceEvents.TlvResult.SUCCESS, tlvData);
                } else if (prompt4 == 1) {
                    ackPacket(block);
                    this.listener.onTlvData(DeviceEvents.TlvResult.TAG_NOT_FOUND, "");
                } else if (prompt4 == 2) {
                    ackPacket(block);
                    this.listener.onTlvData(DeviceEvents.TlvResult.TLV_INCORRECT, "");
                } else {
                    ackPacket(block);
                    this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
                }
            } else if (tag == 75) {
                // Reply to a model check: data equal to DeviceModelChecker.challengeBytes releases
                // its waiter with true, anything else with false. This packet is not acknowledged.
                if (bytesEqual(block.getData(), DeviceModelChecker.challengeBytes)) {
                    DeviceModelChecker.signalWaiter(true);
                } else {
                    DeviceModelChecker.signalWaiter(false);
                }
            } else if (tag == 81) {
                // Three query bytes are returned from offset 0, or from offset 2 when flag bit
                // 0x80 is set; too little data is a packet error. No acknowledgement is sent on
                // any path.
                byte[] queryData = block.getData();
                byte[] slotNumberQueryData = new byte[3];
                if ((block.getFlags() & 128) == 0) {
                    if (queryData.length >= 3) {
                        System.arraycopy(queryData, 0, slotNumberQueryData, 0, 3);
                        this.listener.onReturnRawBytes(slotNumberQueryData);
                        return;
                    }
                    this.listener.onPacketError(tag);
                } else if (queryData.length >= 5) {
                    System.arraycopy(queryData, 2, slotNumberQueryData, 0, 3);
                    this.listener.onReturnRawBytes(slotNumberQueryData);
                } else {
                    this.listener.onPacketError(tag);
                }
            } else if (tag == 59) {
                // ICC reply with a big-endian length in bytes 0 and 1 and the remaining bytes as
                // data. A single data byte of 01 or 02 with length 1 means no response or not yet
                // powered on; anything else is success with the data hex and the length. Fewer
                // than two bytes in total is treated as no response.
                byte[] result5 = block.getData();
                if (result5 == null || result5.length == 0 || result5.length == 1) {
                    ackPacket(block);
                    this.listener.onIccResultIndexed(DeviceEvents.IccResult.NO_RESPONSE, "", 0);
                    return;
                }
                int length2 = ((result5[0] & 255) << 8) | (result5[1] & 255);
                byte[] slotNumberResult = new byte[result5.length - 2];
                System.arraycopy(result5, 2, slotNumberResult, 0, slotNumberResult.length);
                ackPacket(block);
                String slotNumber = PacketBuilder.bytesToHex(slotNumberResult);
                if (slotNumber.equals("01") && length2 == 1) {
                    this.listener.onIccResultIndexed(DeviceEvents.IccResult.NO_RESPONSE, "", 0);
                } else if (slotNumber.equals("02") && length2 == 1) {
                    this.listener.onIccResultIndexed(DeviceEvents.IccResult.NOT_YET_POWER_ON, "", 0);
                } else {
                    this.listener.onIccResultIndexed(DeviceEvents.IccResult.SUCCESS, PacketBuilder.bytesToHex(slotNumberResult), length2);
                }
            } else if (tag == 61) {
                // Like the indexed ICC reply but with a trailing checksum and no acknowledgement
                // on any path; on success the hex passed on includes the two length bytes, not
                // only the data after them.
                byte[] resultData2 = block.getData();
                if (resultData2 == null || resultData2.length == 0 || resultData2.length == 1) {
                    this.listener.onIccResult(DeviceEvents.IccResult.NO_RESPONSE, "");
                    return;
                }
                byte[] resultDataWithoutLrc = new byte[resultData2.length - 1];
                System.arraycopy(resultData2, 0, resultDataWithoutLrc, 0, resultDataWithoutLrc.length);
                int lrc5 = resultData2[resultData2.length - 1] & 255;
                int checksum5 = ChecksumUtil.computeSum(resultDataWithoutLrc);
                if (lrc5 == checksum5) {
                    int length3 = ((resultDataWithoutLrc[0] & 255) << 8) | (resultDataWithoutLrc[1] & 255);
                    byte[] slotNumberResult2 = new byte[resultDataWithoutLrc.length - 2];
                    System.arraycopy(resultDataWithoutLrc, 2, slotNumberResult2, 0, slotNumberResult2.length);
                    String slotNumber2 = PacketBuilder.bytesToHex(slotNumberResult2);
                    if (slotNumber2.equals("01") && length3 == 1) {
                        this.listener.onIccResult(DeviceEvents.IccResult.NO_RESPONSE, "");
                        return;
                    } else if (slotNumber2.equals("02") && length3 == 1) {
                        this.listener.onIccResult(DeviceEvents.IccResult.NOT_YET_POWER_ON, "");
                        return;
                    } else {
                        this.listener.onIccResult(DeviceEvents.IccResult.SUCCESS, PacketBuilder.bytesToHex(resultDataWithoutLrc));
                        return;
                    }
                }
                this.listener.onError(DeviceEvents.ErrorCode.UNKNOWN, "");
            } else if (tag == 43) {
                // Key information with the device-info layout shifted back by 14: KSNs at 0, 10
                // and 20, uid at 30, an optional 10-byte csn at 42 and a length-prefixed csn from
                // 52. Empty data reports a null map, and at least 42 bytes are needed for the
                // fixed fields.
                byte[] result6 = block.getData();
                if (result6 == null || result6.length == 0) {
                    ackPacket(block);
                    this.listener.onReturnKeyInfo((Hashtable) null);
                    return;
                }
                byte[] pinKsnBytes = new byte[10];
                byte[] trackKsnBytes = new byte[10];
                byte[] emvKsnBytes2 = new byte[10];
                byte[] uidBytes = new byte[12];
                System.arraycopy(result6, 0, pinKsnBytes, 0, 10);
                System.arraycopy(result6, 10, trackKsnBytes, 0, 10);
                System.arraycopy(result6, 20, emvKsnBytes2, 0, 10);
                System.arraycopy(result6, 30, uidBytes, 0, 12);
                String pinKsn3 = PacketBuilder.bytesToHex(pinKsnBytes);
                String trackKsn3 = PacketBuilder.bytesToHex(trackKsnBytes);
                String emvKsn3 = PacketBuilder.bytesToHex(emvKsnBytes2);
                // Same PIN KSN rebuild as in the device-info branch.
                if (pinKsn3.startsWith("888888")) {
                    if (trackKsn3.startsWith("8001") || trackKsn3.startsWith("8002") || trackKsn3.startsWith("8003") || trackKsn3.startsWith("8004") || trackKsn3.startsWith("8005") || trackKsn3.startsWith("8006") || trackKsn3.startsWith("8007") || trackKsn3.startsWith("8008")) {
                        pinKsn3 = trackKsn3.substring(0, 4) + "01" + pinKsn3.substring(6);
                    }
                }
                String csn2 = "";
                if (result6.length >= 52) {
                    byte[] psn3 = new byte[10];
                    System.arraycopy(result6, 42, psn3, 0, 10);
                    csn2 = PacketBuilder.bytesToHex(psn3);
                }
                // Unlike the device-info branch, a length byte that runs past the data is ignored
                // and the 10-byte csn, if any, is kept.
                if (result6.length >= 53) {
                    byte len2 = (byte) (result6[52] & 255);
                    if (result6.length >= len2 + 53) {
                        byte[] psn4 = new byte[len2];
                        System.arraycopy(result6, 53, psn4, 0, len2);
                        csn2 = PacketBuilder.bytesToHex(psn4);
                    }
                }
                Hashtable<String, String> returnValue3 = new Hashtable<>();
                returnValue3.put("pinKsn", pinKsn3);
                returnValue3.put("trackKsn", trackKsn3);
                returnValue3.put("emvKsn", emvKsn3);
                returnValue3.put("uid", PacketBuilder.bytesToHex(uidBytes));
                returnValue3.put("csn", csn2);
                ackPacket(block);
                this.listener.onReturnKeyInfo(returnValue3);
            } else if (tag == 77) {
                // This command and the three after it deliver assembled hex as is, with no FF61
                // unwrapping.
                String onlineMessage3 = assemblePayload(block);
                if (onlineMessage3 == null) {
                    return;
                }
                this.listener.onReturnBatchData(onlineMessage3);
            } else if (tag == -107) {
                String onlineMessage4 = assemblePayload(block);
                if (onlineMessage4 == null) {
                    return;
                }
                this.listener.onRequestOnlineProcess(onlineMessage4);
            } else if (tag == -105) {
                String onlineMessage5 = assemblePayload(block);
                if (onlineMessage5 == null) {
                    return;
                }
                this.listener.onRequestOnlineProcess(onlineMessage5);
            } else if (tag == -109) {
                String result7 = assemblePayload(block);
                if (result7 == null) {
                    return;
                }
                this.listener.onReturnBatchData(result7);
            } else if (tag == 97) {
                // The assembled hex is parsed as TLV and flattened into CAPK entries.
                String result8 = assemblePayload(block);
                if (result8 != null) {
                    this.listener.onReturnCAPKList(parseCapkEntries(TlvParser.parse(result8)));
                }
            } else if (tag == 101) {
                String result9 = assemblePayload(block);
                if (result9 != null) {
                    // Only the first entry found is returned; null is passed when the reply holds
                    // none.
                    java.util.List<CapkEntry> list = parseCapkEntries(TlvParser.parse(result9));
                    if (list.size() > 0) {
                        this.listener.onReturnCapk(list.get(0));
                    } else {
                        this.listener.onReturnCapk((CapkEntry) null);
                    }
                }
            } else if (tag == 103) {
                byte[] szData = block.getData();
                // The location is the DF824A value from a single packet; empty data gives an empty
                // location.
                if (szData != null && szData.length != 0) {
                    String loc = TlvParser.findTag(TlvParser.parse(PacketBuilder.bytesToHex(block.getData())), "DF824A").value;
                    if (loc != null) {
                        ackPacket(block);
                        this.listener.onReturnCAPKLocation(loc);
                    } else {
                        ackPacket(block);
                        this.listener.onReturnCAPKLocation("");
                    }
                } else {
                    ackPacket(block);
                    this.listener.onReturnCAPKLocation("");
                }
            } else if (tag == 105) {
                ackPacket(block);
                // Zero in byte 0 means the CAPK update succeeded; the packet is acknowledged
                // first.
                if (block.getData()[0] == 0) {
                    this.listener.onReturnUpdateCAPKResult(true);
                } else {
                    this.listener.onReturnUpdateCAPKResult(false);
                }
            } else if (tag == 107) {
                String result10 = assemblePayload(block);
                // The EMV report list becomes a map from DF24 values to 9F06 values.
                if (result10 != null) {
                    this.listener.onReturnEmvReportList(parseKeyValueList(TlvParser.parse(result10)));
                }
            } else if (tag == 109) {
                String result11 = assemblePayload(block);
                if (result11 != null) {
                    this.listener.onReturnEmvReport(result11);
                }
            } else if (tag == 78) {
                // Power-down is reported without an acknowledgement.
                this.listener.onPowerDown();
            } else {
                // Any other command is handled on a new thread. Only data starting with bytes 80
                // and 1 is examined; other data is dropped with no acknowledgement or callback,
                // and exceptions inside the thread are swallowed.
                final byte[] rawPayload = block.getData();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rawPayload[0] == 80 && rawPayload[1] == 1) {
                                // The last byte must be the LRC of all bytes before it; a mismatch
                                // is reported as a CRC error.
                                byte[] rawPayloadWithoutLrc = new byte[rawPayload.length - 1];
                                System.arraycopy(rawPayload, 0, rawPayloadWithoutLrc, 0, rawPayloadWithoutLrc.length);
                                byte payloadLrc = ChecksumUtil.computeLrc(rawPayloadWithoutLrc);
                                if (payloadLrc == rawPayload[rawPayload.length - 1]) {
                                    if (rawPayload.length > 2 && rawPayload[0] == 80 && rawPayload[1] == 1 && rawPayload.length >= 5) {
                                        // Bytes 3 and 4 give the big-endian TLV length; the TLV
                                        // starts at byte 5 and must be followed by its own LRC
                                        // byte. Example: a length of 16 covers bytes 5 to 20, the
                                        // LRC of bytes 0 to 20 is compared with byte 21, and the
                                        // data needs at least 22 bytes.
                                        int tlvLength = ((rawPayload[3] & 255) << 8) | (rawPayload[4] & 255);
                                        if (rawPayload.length >= tlvLength + 5 + 1) {
                                            byte[] headerAndTlv = new byte[tlvLength + 5];
                                            System.arraycopy(rawPayload, 0, headerAndTlv, 0, headerAndTlv.length);
                                            byte tlvLrc = ChecksumUtil.computeLrc(headerAndTlv);
                                            if (tlvLrc == rawPayload[headerAndTlv.length]) {
                                                byte[] tlvData2 = new byte[tlvLength];
                                                System.arraycopy(rawPayload, 5, tlvData2, 0, tlvData2.length);
                                                java.util.List<TlvNode> nodes = TlvParser.parse(PacketBuilder.bytesToHex(tlvData2));
                                                // Firmware details are the values of tags D7, D3, D4
                                                // and DF3A.
                                                String firmwareVersion = TlvParser.findTag(nodes, "D7").value;
                                                String productID = TlvParser.findTag(nodes, "D3").value;
                                                String packetFormatID = TlvParser.findTag(nodes, "D4").value;
                                                String maxSendPacketSize = TlvParser.findTag(nodes, "DF3A").value;
                                                Hashtable<String, String> firmwareInfo = new Hashtable<>();
                                                firmwareInfo.put("firmwareVersion", firmwareVersion);
                                                firmwareInfo.put("productId", productID);
                                                firmwareInfo.put("packetFormatId", packetFormatID);
                                                firmwareInfo.put("maxSendPacketSize", maxSendPacketSize);
                                                listener.onReturnFirmwareInfo(firmwareInfo);
                                            }
                                        }
                                    }
                                } else {
                                    listener.onError(DeviceEvents.ErrorCode.CRC_ERROR, "");
                                }
                                // Whether or not the outer LRC matched, the pending packet is
                                // cleared and one thread waiting on DeviceListener.lock is woken,
                                // even when the inner checks skipped the firmware callback.
                                DeviceListener.pendingPacket = new byte[0];
                                synchronized (DeviceListener.lock) {
                                    DeviceListener.lock.notify();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            // Parsing errors, such as data shorter than a branch's fixed offsets, end here and are
            // reported as a packet error for this command; anything acknowledged before the
            // failure stays acknowledged.
            e.printStackTrace();
            this.listener.onPacketError(tag);
        }
    }

    /**
     * Forgets the last acknowledged packet so the next flagged packet is not taken as a repeat;
     * the multi-packet buffer and index are left as they are.
     */
    public void reset() {
        this.lastTag = 0;
        this.lastData = null;
    }

    /**
     * Command byte of the last acknowledged packet, or 0 before any packet and after reset.
     */
    public byte getLastTag() {
        return this.lastTag;
    }

    /**
     * Splits an FF61 block into hex and text fields at offsets fixed by the length bytes it
     * carries; dispatch uses only the finalMessage entry of toMap.
     */
    public class EncryptedCardData {
        private String encCardData;
        private String encCardRandomNumber;
        private String encPan;
        private String encPanRandomNumber;
        private String expiryDate;
        private String finalMessage;
        private String formatId;
        private String ksn;
        private String macData;
        private String macRandomNumber;
        private String panSequenceNumber;

        /**
         * Byte 1 is the format id and bytes 2 and 3 the big-endian length of finalMessage, which
         * starts at byte 4. The remaining fields are located independently: length bytes at 7 to
         * 12, a two-byte encCardData length followed by one-byte lengths, and field data from byte
         * 13 onward.
         */
        private EncryptedCardData(byte[] data) {
            this.formatId = PacketBuilder.byteToString(data[1]);
            int finalMessageLength = ((data[2] & 255) << 8) | (data[3] & 255);
            byte[] finalMessageBytes = new byte[finalMessageLength];
            System.arraycopy(data, 4, finalMessageBytes, 0, finalMessageBytes.length);
            this.finalMessage = PacketBuilder.bytesToHex(finalMessageBytes);
            int lengthOfEncCardData = ((data[7] & 255) << 8) | (data[8] & 255);
            int lengthOfEncCardRandomNumber = data[9] & 255;
            int lengthOfEncPanRandomNumber = data[10] & 255;
            int lengthOfKsn = data[11] & 255;
            int lengthOfEncPan = data[12] & 255;
            // Fields follow each other from byte 13 in this order: encCardData,
            // encCardRandomNumber, ksn, encPan, encPanRandomNumber, then a fixed 3-byte sequence
            // number, 4-byte expiry, 4-byte MAC and 4-byte MAC random number. Example: lengths 16,
            // 8, 10, 8 and 8 put the ksn at 37 and the sequence number at 63.
            int offset = 12 + 1;
            byte[] encCardDataBytes = new byte[lengthOfEncCardData];
            System.arraycopy(data, offset, encCardDataBytes, 0, encCardDataBytes.length);
            this.encCardData = PacketBuilder.bytesToHex(encCardDataBytes);
            int offset2 = offset + encCardDataBytes.length;
            byte[] encCardRandomNumberBytes = new byte[lengthOfEncCardRandomNumber];
            System.arraycopy(data, offset2, encCardRandomNumberBytes, 0, encCardRandomNumberBytes.length);
            this.encCardRandomNumber = PacketBuilder.bytesToHex(encCardRandomNumberBytes);
            int offset3 = offset2 + encCardRandomNumberBytes.length;
            byte[] ksnBytes = new byte[lengthOfKsn];
            System.arraycopy(data, offset3, ksnBytes, 0, ksnBytes.length);
            this.ksn = PacketBuilder.bytesToHex(ksnBytes);
            int offset4 = offset3 + ksnBytes.length;
            byte[] encPanBytes = new byte[lengthOfEncPan];
            System.arraycopy(data, offset4, encPanBytes, 0, encPanBytes.length);
            this.encPan = PacketBuilder.bytesToHex(encPanBytes);
            int offset5 = offset4 + encPanBytes.length;
            byte[] encPanRandomNumberBytes = new byte[lengthOfEncPanRandomNumber];
            System.arraycopy(data, offset5, encPanRandomNumberBytes, 0, encPanRandomNumberBytes.length);
            this.encPanRandomNumber = PacketBuilder.bytesToHex(encPanRandomNumberBytes);
            int offset6 = offset5 + encPanRandomNumberBytes.length;
            byte[] panSequenceNumberBytes = new byte[3];
            System.arraycopy(data, offset6, panSequenceNumberBytes, 0, 3);
            // Sequence number and expiry are kept as text from the raw bytes in the platform
            // default charset, not turned into hex.
            this.panSequenceNumber = new String(panSequenceNumberBytes);
            int offset7 = offset6 + panSequenceNumberBytes.length;
            byte[] expiryDateBytes = new byte[4];
            System.arraycopy(data, offset7, expiryDateBytes, 0, 4);
            this.expiryDate = new String(expiryDateBytes);
            int offset8 = offset7 + expiryDateBytes.length;
            byte[] macDataBytes = new byte[4];
            System.arraycopy(data, offset8, macDataBytes, 0, 4);
            this.macData = PacketBuilder.bytesToHex(macDataBytes);
            int offset9 = offset8 + macDataBytes.length;
            byte[] macRandomNumberBytes = new byte[4];
            System.arraycopy(data, offset9, macRandomNumberBytes, 0, 4);
            this.macRandomNumber = PacketBuilder.bytesToHex(macRandomNumberBytes);
        }

        /**
         * Copies every field into a new map; only the format id and finalMessage lines are written
         * to the log.
         */
        private Hashtable<String, String> toMap() {
            Hashtable<String, String> map = new Hashtable<>();
            map.put("formatID", this.formatId);
            map.put("finalMessage", this.finalMessage);
            map.put("encCardData", this.encCardData);
            map.put("encCardRandomNumber", this.encCardRandomNumber);
            map.put("ksn", this.ksn);
            map.put("encPan", this.encPan);
            map.put("encPanRandomNumber", this.encPanRandomNumber);
            map.put("panSequenceNumber", this.panSequenceNumber);
            map.put("expiryDate", this.expiryDate);
            map.put("macData", this.macData);
            map.put("macRandomNumber", this.macRandomNumber);
            String str = ("formatID: " + this.formatId + "\r\n") + "finalMessage: " + this.finalMessage + "\r\n";
            String str2 = ((((((((str + "encCardData: " + this.encCardData + "\r\n") + "encCardRandomNumber: " + this.encCardRandomNumber + "\r\n") + "ksn: " + this.ksn + "\r\n") + "encPan: " + this.encPan + "\r\n") + "encPanRandomNumber: " + this.encPanRandomNumber + "\r\n") + "panSequenceNumber: " + this.panSequenceNumber + "\r\n") + "expiryDate: " + this.expiryDate + "\r\n") + "macData: " + this.macData + "\r\n") + "macRandomNumber: " + this.macRandomNumber + "\r\n";
            Log.write(str);
            return map;
        }
    }

    /**
     * Parses a card-swipe record whose first byte selects one of several fixed or flag-driven
     * layouts; toMap exposes every field, and fields a layout does not fill stay empty strings.
     */
    public class CardSwipeData {
        private String cardholderName;
        private String encTrack1;
        private String encTrack2;
        private String encTrack3;
        private String encTracks;
        private String encWorkingKey;
        private String encoding;
        private String expiryDate;
        private String finalMessage;
        private String formatId;
        private String ksn;
        private String maskedPan;
        private String pan;
        private String partialTrack;
        private String productType;
        private String randomNumber;
        private String serviceCode;
        private String track1Length;
        private String track2Length;
        private String track3Length;

        /**
         * All fields start as empty strings, so any field a layout does not set appears empty in
         * toMap, and a record with an unrecognised first byte yields only empty values.
         */
        private CardSwipeData(byte[] data) {
            this.formatId = "";
            this.maskedPan = "";
            this.pan = "";
            this.expiryDate = "";
            this.cardholderName = "";
            this.ksn = "";
            this.serviceCode = "";
            this.track1Length = "";
            this.track2Length = "";
            this.track3Length = "";
            this.encTracks = "";
            this.encTrack1 = "";
            this.encTrack2 = "";
            this.encTrack3 = "";
            this.partialTrack = "";
            this.productType = "";
            this.encoding = "";
            this.finalMessage = "";
            this.randomNumber = "";
            this.encWorkingKey = "";
            // Layout 22: formatId is the decimal value of byte 0. Byte 1 is the PAN length in
            // digits; the first two and last two PAN bytes sit at 2 and 4, with X filling the
            // digits between. Example: length 16 with 1234 and 5678 gives 1234XXXXXXXX5678.
            if (data[0] == 22) {
                this.formatId += data[0] & 255;
                int lengthOfMaskedPan = data[1] & 255;
                byte[] maskedPanBytes1 = new byte[2];
                System.arraycopy(data, 2, maskedPanBytes1, 0, 2);
                String maskedPan1 = PacketBuilder.bytesToHex(maskedPanBytes1);
                byte[] maskedPanBytes2 = new byte[2];
                System.arraycopy(data, 4, maskedPanBytes2, 0, 2);
                String maskedPan2 = PacketBuilder.bytesToHex(maskedPanBytes2);
                this.maskedPan = maskedPan1;
                for (int i = 0; i < (lengthOfMaskedPan - maskedPan1.length()) - maskedPan2.length(); i++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += maskedPan2;
                byte[] expiryDateBytes = new byte[2];
                System.arraycopy(data, 6, expiryDateBytes, 0, 2);
                this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes);
                byte[] cardholderNameBytes = new byte[26];
                System.arraycopy(data, 8, cardholderNameBytes, 0, 26);
                // The 26 bytes at 8 are kept whole as partialTrack; the cardholder name is the
                // text before the first ^, or all of it when there is none.
                this.partialTrack = new String(cardholderNameBytes);
                int pos = this.partialTrack.indexOf("^");
                if (pos > -1) {
                    this.cardholderName = this.partialTrack.substring(0, pos);
                } else {
                    this.cardholderName = this.partialTrack;
                }
                // A 10-byte KSN at 34 and 64 bytes of encrypted tracks at 44 end the record, so it
                // needs 108 bytes.
                byte[] ksnBytes = new byte[10];
                System.arraycopy(data, 34, ksnBytes, 0, 10);
                this.ksn = PacketBuilder.bytesToHex(ksnBytes);
                byte[] encTracksBytes = new byte[64];
                System.arraycopy(data, 44, encTracksBytes, 0, 64);
                this.encTracks = PacketBuilder.bytesToHex(encTracksBytes);
            } else if (data[0] == 84) {
                // Layout 84: present fields are packed in order from the highest mask bit down, so
                // offset advances only past fields whose bit is set; byte 1 is not read. Example:
                // with only bits 0x80 and 0x40 set, the PAN occupies 3 to 8 and the expiry 9 and
                // 10.
                this.formatId += PacketBuilder.byteToString(data[0]);
                // each set bit marks a field present in the record
                byte fieldFlags = data[2];
                int offset;
                if ((fieldFlags & 128) != 0) {
                    // The PAN field is a length byte, three leading bytes and two trailing bytes,
                    // six bytes in all, which is why offset jumps to 9.
                    int lengthOfMaskedPan2 = data[3] & 255;
                    byte[] maskedPanBytes12 = new byte[3];
                    System.arraycopy(data, 4, maskedPanBytes12, 0, 3);
                    String maskedPan12 = PacketBuilder.bytesToHex(maskedPanBytes12);
                    byte[] maskedPanBytes22 = new byte[2];
                    System.arraycopy(data, 7, maskedPanBytes22, 0, 2);
                    String maskedPan22 = PacketBuilder.bytesToHex(maskedPanBytes22);
                    this.maskedPan = maskedPan12;
                    for (int i2 = 0; i2 < (lengthOfMaskedPan2 - maskedPan12.length()) - maskedPan22.length(); i2++) {
                        this.maskedPan += "X";
                    }
                    this.maskedPan += maskedPan22;
                    offset = 9;
                } else {
                    offset = 3;
                }
                if ((fieldFlags & 64) != 0) {
                    byte[] expiryDateBytes2 = new byte[2];
                    System.arraycopy(data, offset, expiryDateBytes2, 0, 2);
                    this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes2);
                    offset += 2;
                }
                if ((fieldFlags & 32) != 0) {
                    byte[] cardholderNameBytes2 = new byte[26];
                    System.arraycopy(data, offset, cardholderNameBytes2, 0, 26);
                    this.cardholderName = new String(cardholderNameBytes2);
                    offset += 26;
                }
                if ((fieldFlags & 16) != 0) {
                    byte[] ksnBytes2 = new byte[10];
                    System.arraycopy(data, offset, ksnBytes2, 0, 10);
                    this.ksn = PacketBuilder.bytesToHex(ksnBytes2);
                    offset += 10;
                }
                if ((fieldFlags & 8) != 0) {
                    byte[] serviceCodeBytes = new byte[2];
                    System.arraycopy(data, offset, serviceCodeBytes, 0, 2);
                    // The first hex character is dropped, leaving three digits; example: 0201
                    // becomes 201.
                    this.serviceCode = PacketBuilder.bytesToHex(serviceCodeBytes).substring(1);
                    offset += 2;
                }
                if ((fieldFlags & 4) != 0) {
                    byte[] encTrack1Bytes = new byte[64];
                    System.arraycopy(data, offset, encTrack1Bytes, 0, 64);
                    this.encTrack1 = PacketBuilder.bytesToHex(encTrack1Bytes);
                    offset += 64;
                }
                if ((fieldFlags & 2) != 0) {
                    byte[] encTrack2Bytes = new byte[24];
                    System.arraycopy(data, offset, encTrack2Bytes, 0, 24);
                    this.encTrack2 = PacketBuilder.bytesToHex(encTrack2Bytes);
                    offset += 24;
                }
                if ((fieldFlags & 1) != 0) {
                    byte[] encTrack3Bytes = new byte[56];
                    System.arraycopy(data, offset, encTrack3Bytes, 0, 56);
                    this.encTrack3 = PacketBuilder.bytesToHex(encTrack3Bytes);
                }
            } else if (data[0] == 54) {
                // Layout 54: fixed offsets with a three-byte PAN head at 2, two-byte tail at 5,
                // expiry at 7, 26-byte name at 9 kept whole, 10-byte KSN at 35, track lengths at
                // 45 and 46, and 120 bytes of encrypted tracks at 47, so 167 bytes are needed.
                this.formatId += PacketBuilder.byteToString(data[0]);
                int panLength = data[1] & 255;
                byte[] maskedPanBytes13 = new byte[3];
                System.arraycopy(data, 2, maskedPanBytes13, 0, 3);
                String maskedPan13 = PacketBuilder.bytesToHex(maskedPanBytes13);
                byte[] maskedPanBytes23 = new byte[2];
                System.arraycopy(data, 5, maskedPanBytes23, 0, 2);
                String maskedPan23 = PacketBuilder.bytesToHex(maskedPanBytes23);
                this.maskedPan = maskedPan13;
                for (int i3 = 0; i3 < (panLength - maskedPan13.length()) - maskedPan23.length(); i3++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += maskedPan23;
                byte[] expiryDateBytes3 = new byte[2];
                System.arraycopy(data, 7, expiryDateBytes3, 0, 2);
                this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes3);
                byte[] cardholderNameBytes3 = new byte[26];
                System.arraycopy(data, 9, cardholderNameBytes3, 0, 26);
                this.cardholderName = new String(cardholderNameBytes3);
                byte[] ksnBytes3 = new byte[10];
                System.arraycopy(data, 35, ksnBytes3, 0, 10);
                this.ksn = PacketBuilder.bytesToHex(ksnBytes3);
                // A length byte of 0xFF is reported as 0.
                int track1Len = (data[45] & 255) == 255 ? 0 : data[45] & 255;
                int track2Len = (data[46] & 255) == 255 ? 0 : data[46] & 255;
                this.track1Length = "" + track1Len;
                this.track2Length = "" + track2Len;
                byte[] encTracksBytes2 = new byte[120];
                System.arraycopy(data, 47, encTracksBytes2, 0, 120);
                this.encTracks = PacketBuilder.bytesToHex(encTracksBytes2);
            } else if (data[0] == 70) {
                // Layout 70: the PAN is 10 bytes at 2 turned into hex and cut to the digit count
                // in byte 1, so a 16-digit PAN keeps 16 of the 20 hex characters.
                this.formatId += PacketBuilder.byteToString(data[0]);
                int lengthOfPan = data[1] & 255;
                byte[] panBytes = new byte[10];
                System.arraycopy(data, 2, panBytes, 0, 10);
                this.pan = PacketBuilder.bytesToHex(panBytes).substring(0, lengthOfPan);
                byte[] expiryDateBytes4 = new byte[2];
                System.arraycopy(data, 12, expiryDateBytes4, 0, 2);
                this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes4);
                byte[] ksnBytes4 = new byte[10];
                System.arraycopy(data, 14, ksnBytes4, 0, 10);
                this.ksn = PacketBuilder.bytesToHex(ksnBytes4);
                this.track2Length = "" + (data[24] & 255);
                this.track3Length = "" + (data[25] & 255);
                byte[] encTrack2Bytes2 = new byte[40];
                System.arraycopy(data, 26, encTrack2Bytes2, 0, 40);
                // Track 2 is taken as text, not hex, and cut to ((length + 1) / 2 + 1) * 2
                // characters with integer division; example: a length of 37 keeps 40 characters,
                // the whole field.
                this.encTrack2 = new String(encTrack2Bytes2).substring(0, ((((data[24] & 255) + 1) / 2) + 1) * 2);
                byte[] encTrack3Bytes2 = new byte[108];
                System.arraycopy(data, 66, encTrack3Bytes2, 0, 108);
                // Track 3 adds two bytes in the same rule; example: a length of 104 keeps (52 + 2)
                // * 2 = 108 characters.
                this.encTrack3 = new String(encTrack3Bytes2).substring(0, ((((data[25] & 255) + 1) / 2) + 2) * 2);
                byte[] randomNumberBytes = new byte[8];
                System.arraycopy(data, 174, randomNumberBytes, 0, 8);
                this.randomNumber = PacketBuilder.bytesToHex(randomNumberBytes);
                // A service code is read only when the record extends past the 182 bytes the fixed
                // fields use; the first three hex characters are kept.
                if (data.length > 182) {
                    byte[] maskedServiceCodeBytes = new byte[2];
                    System.arraycopy(data, 182, maskedServiceCodeBytes, 0, 2);
                    String maskedServiceCode = PacketBuilder.bytesToHex(maskedServiceCodeBytes);
                    this.serviceCode = maskedServiceCode.substring(0, 3);
                }
            } else if (data[0] == 85) {
                // Layout 85: PAN as in layout 70, then a 16-byte encrypted working key at 14, a
                // 16-byte KSN at 30, track lengths at 46 and 47, and encrypted track 2 and 3
                // fields of 40 and 104 bytes as hex, filling up to offset 192.
                this.formatId += PacketBuilder.byteToString(data[0]);
                int lengthOfPan2 = data[1] & 255;
                byte[] panBytes2 = new byte[10];
                System.arraycopy(data, 2, panBytes2, 0, 10);
                this.pan = PacketBuilder.bytesToHex(panBytes2).substring(0, lengthOfPan2);
                byte[] expiryDateBytes5 = new byte[2];
                System.arraycopy(data, 12, expiryDateBytes5, 0, 2);
                this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes5);
                byte[] encWorkingKeyBytes = new byte[16];
                System.arraycopy(data, 14, encWorkingKeyBytes, 0, 16);
                this.encWorkingKey = PacketBuilder.bytesToHex(encWorkingKeyBytes);
                byte[] ksnBytes5 = new byte[16];
                System.arraycopy(data, 30, ksnBytes5, 0, 16);
                this.ksn = PacketBuilder.bytesToHex(ksnBytes5);
                this.track2Length = "" + (data[46] & 255);
                this.track3Length = "" + (data[47] & 255);
                byte[] encTrack2Bytes3 = new byte[40];
                System.arraycopy(data, 48, encTrack2Bytes3, 0, 40);
                this.encTrack2 = PacketBuilder.bytesToHex(encTrack2Bytes3);
                byte[] encTrack3Bytes3 = new byte[104];
                System.arraycopy(data, 88, encTrack3Bytes3, 0, 104);
                this.encTrack3 = PacketBuilder.bytesToHex(encTrack3Bytes3);
                // The service code bytes at 192 and 193 are read only when the record holds them.
                if (data.length >= 194) {
                    byte[] maskedServiceCodeBytes2 = new byte[2];
                    System.arraycopy(data, 192, maskedServiceCodeBytes2, 0, 2);
                    String maskedServiceCode2 = PacketBuilder.bytesToHex(maskedServiceCodeBytes2);
                    this.serviceCode = maskedServiceCode2.substring(0, 3);
                }
            } else if (data[0] == 96) {
                // Layout 96: byte 1 gives productType as a decimal string and bytes 5 and 6 a
                // 16-bit mask of the fields inside the encrypted block. The ciphertext runs from
                // byte 7 to the byte before the last, so the record's final byte is not decrypted.
                this.formatId += PacketBuilder.byteToString(data[0]);
                this.productType += data[1] & 255;
                // each set bit marks a field present in the decrypted block
                int tags = ((data[5] & 255) << 8) | (data[6] & 255);
                byte[] ciphertext = new byte[data.length - 8];
                System.arraycopy(data, 7, ciphertext, 0, ciphertext.length);
                // The 24-byte key is built from four-byte arrays held by several classes, each
                // pair combined by XOR into one four-byte slice; changing any of those arrays
                // changes the key, and every record of this layout would then fail the check
                // below.
                byte[] key = new byte[24];
                key[0] = (byte) (KeyBlockD.mask[0] ^ DeviceListener.mask[0]);
                key[1] = (byte) (KeyBlockD.mask[1] ^ DeviceListener.mask[1]);
                key[2] = (byte) (KeyBlockD.mask[2] ^ DeviceListener.mask[2]);
                key[3] = (byte) (KeyBlockD.mask[3] ^ DeviceListener.mask[3]);
                key[4] = (byte) (PacketBuilder.headerBytes[0] ^ SwipeDevice.mask[0]);
                key[5] = (byte) (PacketBuilder.headerBytes[1] ^ SwipeDevice.mask[1]);
                key[6] = (byte) (PacketBuilder.headerBytes[2] ^ SwipeDevice.mask[2]);
                key[7] = (byte) (PacketBuilder.headerBytes[3] ^ SwipeDevice.mask[3]);
                key[8] = (byte) (ChecksumUtil.mask[0] ^ AudioSwipeChannel.mask[0]);
                key[9] = (byte) (ChecksumUtil.mask[1] ^ AudioSwipeChannel.mask[1]);
                key[10] = (byte) (ChecksumUtil.mask[2] ^ AudioSwipeChannel.mask[2]);
                key[11] = (byte) (ChecksumUtil.mask[3] ^ AudioSwipeChannel.mask[3]);
                key[12] = (byte) (PulseDecoder.SIGNATURE_BYTES[0] ^ Log.mask[0]);
                key[13] = (byte) (PulseDecoder.SIGNATURE_BYTES[1] ^ Log.mask[1]);
                key[14] = (byte) (PulseDecoder.SIGNATURE_BYTES[2] ^ Log.mask[2]);
                key[15] = (byte) (PulseDecoder.SIGNATURE_BYTES[3] ^ Log.mask[3]);
                key[16] = (byte) (SignalDecoder.preambleBytes[0] ^ KeyBlockC.mask[0]);
                key[17] = (byte) (SignalDecoder.preambleBytes[1] ^ KeyBlockC.mask[1]);
                key[18] = (byte) (SignalDecoder.preambleBytes[2] ^ KeyBlockC.mask[2]);
                key[19] = (byte) (SignalDecoder.preambleBytes[3] ^ KeyBlockC.mask[3]);
                key[20] = (byte) (MessageHandler.keyMask[0] ^ KeyBlockB.mask[0]);
                key[21] = (byte) (MessageHandler.keyMask[1] ^ KeyBlockB.mask[1]);
                key[22] = (byte) (MessageHandler.keyMask[2] ^ KeyBlockB.mask[2]);
                key[23] = (byte) (MessageHandler.keyMask[3] ^ KeyBlockB.mask[3]);
                // The last plaintext byte must be the LRC of the others; otherwise a CRC error
                // goes to the outer handler's listener and parsing stops with only formatId and
                // productType filled.
                byte[] plaintext = AesCipher.decrypt_CBC(ciphertext, key);
                byte[] plaintextWithoutLrc = new byte[plaintext.length - 1];
                System.arraycopy(plaintext, 0, plaintextWithoutLrc, 0, plaintextWithoutLrc.length);
                if (ChecksumUtil.computeLrc(plaintextWithoutLrc) != plaintext[plaintext.length - 1]) {
                    MessageHandler.this.listener.onError(DeviceEvents.ErrorCode.CRC_ERROR, "");
                    return;
                }
                int offset = 0;
                int format = 0;
                // Mask bit 0x8000 marks a two-byte header whose top three bits give the format
                // number and whose bit 0x10 selects BCD over ASCII. Example: header 0x4010 gives
                // format 2 and BCD.
                if ((tags & 32768) != 0) {
                    int header = ((plaintext[offset] & 255) << 8) | (plaintext[offset + 1] & 255);
                    format = (header >>> 13) & 7;
                    if ((header & 16) == 0) {
                        this.encoding = "ASCII";
                    } else {
                        this.encoding = "BCD";
                    }
                    offset += 2;
                }
                if ((tags & 16384) != 0) {
                    int lengthOfPan3 = plaintext[offset] & 255;
                    byte[] maskedPanBytes14 = new byte[3];
                    System.arraycopy(plaintext, offset + 1, maskedPanBytes14, 0, 3);
                    String maskedPan14 = PacketBuilder.bytesToHex(maskedPanBytes14);
                    // Head bytes ending in ff hold only two real bytes, so the head is cut to four
                    // hex characters and the X padding grows by two.
                    if (maskedPan14.endsWith("ff")) {
                        maskedPan14 = maskedPan14.substring(0, 4);
                    }
                    byte[] maskedPanBytes24 = new byte[2];
                    System.arraycopy(plaintext, offset + 4, maskedPanBytes24, 0, 2);
                    String maskedPan24 = PacketBuilder.bytesToHex(maskedPanBytes24);
                    this.maskedPan = maskedPan14;
                    for (int i4 = 0; i4 < (lengthOfPan3 - maskedPan14.length()) - maskedPan24.length(); i4++) {
                        this.maskedPan += "X";
                    }
                    this.maskedPan += maskedPan24;
                    offset += 6;
                }
                if ((tags & 8192) != 0) {
                    byte[] expiryDateBytes6 = new byte[2];
                    System.arraycopy(plaintext, offset, expiryDateBytes6, 0, 2);
                    this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes6);
                    offset += 2;
                }
                if ((tags & 4096) != 0) {
                    byte[] cardholderNameBytes4 = new byte[26];
                    System.arraycopy(plaintext, offset, cardholderNameBytes4, 0, 26);
                    this.cardholderName = new String(cardholderNameBytes4);
                    offset += 26;
                }
                if ((tags & 2048) != 0) {
                    byte[] serviceCodeBytes2 = new byte[2];
                    System.arraycopy(plaintext, offset, serviceCodeBytes2, 0, 2);
                    this.serviceCode = PacketBuilder.bytesToHex(serviceCodeBytes2).substring(0, 3);
                    offset += 2;
                }
                // The KSN length counts hex digits; the bytes read are that count halved and
                // rounded up, and the hex is cut back to the count. Example: 19 digits read 10
                // bytes and keep 19 of 20 characters.
                if ((tags & 1024) != 0) {
                    int lengthOfKsn2 = plaintext[offset] & 255;
                    byte[] ksnBytes6 = new byte[((int) Math.ceil(((double) lengthOfKsn2) / 2.0d))];
                    System.arraycopy(plaintext, offset + 1, ksnBytes6, 0, ksnBytes6.length);
                    this.ksn = PacketBuilder.bytesToHex(ksnBytes6).substring(0, lengthOfKsn2);
                    offset += 1 + ksnBytes6.length;
                }
                if ((tags & 512) != 0) {
                    this.track1Length = "" + (plaintext[offset] & 255);
                    int offset2 = offset + 1;
                    byte[] encTrack1Bytes4 = new byte[80];
                    System.arraycopy(plaintext, offset2, encTrack1Bytes4, 0, 80);
                    this.encTrack1 = PacketBuilder.bytesToHex(encTrack1Bytes4);
                    offset = offset2 + 80;
                } else {
                    // Absent tracks report a length of 0 here rather than staying empty.
                    this.track1Length = "0";
                }
                if ((tags & 256) != 0) {
                    this.track2Length = "" + (plaintext[offset] & 255);
                    int offset3 = offset + 1;
                    // Track 2 takes 48 bytes when the header format is 2 and 40 otherwise; without
                    // the header bit, format stays 0 and 40 is used.
                    int track2Size = (format == 2 ? 24 : 20) * 2;
                    byte[] encTrack2Bytes4 = new byte[track2Size];
                    System.arraycopy(plaintext, offset3, encTrack2Bytes4, 0, encTrack2Bytes4.length);
                    this.encTrack2 = PacketBuilder.bytesToHex(encTrack2Bytes4);
                    offset = offset3 + encTrack2Bytes4.length;
                } else {
                    this.track2Length = "0";
                }
                if ((tags & 128) != 0) {
                    this.track3Length = "" + (plaintext[offset] & 255);
                    int offset4 = offset + 1;
                    byte[] encTrack3Bytes4 = new byte[112];
                    System.arraycopy(plaintext, offset4, encTrack3Bytes4, 0, encTrack3Bytes4.length);
                    this.encTrack3 = PacketBuilder.bytesToHex(encTrack3Bytes4);
                    offset = offset4 + encTrack3Bytes4.length;
                } else {
                    this.track3Length = "0";
                }
                if ((tags & 64) != 0) {
                    // The full PAN is the last field, so offset is not advanced after it.
                    int lengthOfPan4 = plaintext[offset] & 255;
                    byte[] panBytes3 = new byte[10];
                    System.arraycopy(plaintext, offset + 1, panBytes3, 0, panBytes3.length);
                    this.pan = PacketBuilder.bytesToHex(panBytes3).substring(0, lengthOfPan4);
                }
            } else if (data[0] == 97) {
                // Layout 97: byte 1 is a TLV length and the TLV at 2 is decoded by
                // DeviceListener.decodeTlv; the masked PAN entry is hex that is turned back into
                // text.
                this.formatId += PacketBuilder.byteToString(data[0]);
                int lengthOfTlv = data[1] & 255;
                byte[] tlvBytes = new byte[lengthOfTlv];
                System.arraycopy(data, 2, tlvBytes, 0, tlvBytes.length);
                String tlvData = PacketBuilder.bytesToHex(tlvBytes);
                Hashtable<String, String> map = DeviceListener.decodeTlv(tlvData);
                this.maskedPan = new String(PacketBuilder.hexToBytes(map.get("maskedPAN")));
                this.finalMessage = map.get("finalMessage");
                this.serviceCode = map.get("serviceCode");
            } else if (data[0] == 100) {
                // Layout 100: PAN head and tail as in layout 54, then expiry at 7, an 8-byte
                // random number at 9, a 16-byte KSN at 17, track lengths at 33 and 34, and
                // encrypted tracks of 24 and 56 bytes at 35 and 59, ending at 115.
                this.formatId += PacketBuilder.byteToString(data[0]);
                int lengthOfPan5 = data[1] & 255;
                byte[] maskedPanBytes15 = new byte[3];
                System.arraycopy(data, 2, maskedPanBytes15, 0, 3);
                String maskedPan15 = PacketBuilder.bytesToHex(maskedPanBytes15);
                byte[] maskedPanBytes25 = new byte[2];
                System.arraycopy(data, 5, maskedPanBytes25, 0, 2);
                String maskedPan25 = PacketBuilder.bytesToHex(maskedPanBytes25);
                this.maskedPan = maskedPan15;
                for (int i5 = 0; i5 < (lengthOfPan5 - maskedPan15.length()) - maskedPan25.length(); i5++) {
                    this.maskedPan += "X";
                }
                this.maskedPan += maskedPan25;
                byte[] expiryDateBytes7 = new byte[2];
                System.arraycopy(data, 7, expiryDateBytes7, 0, 2);
                this.expiryDate = PacketBuilder.bytesToHex(expiryDateBytes7);
                byte[] randomNumberBytes2 = new byte[8];
                System.arraycopy(data, 9, randomNumberBytes2, 0, 8);
                this.randomNumber = PacketBuilder.bytesToHex(randomNumberBytes2);
                byte[] ksnBytes7 = new byte[16];
                System.arraycopy(data, 17, ksnBytes7, 0, 16);
                this.ksn = PacketBuilder.bytesToHex(ksnBytes7);
                this.track2Length = "" + (data[33] & 255);
                this.track3Length = "" + (data[34] & 255);
                byte[] encTrack2Bytes5 = new byte[24];
                System.arraycopy(data, 35, encTrack2Bytes5, 0, 24);
                this.encTrack2 = PacketBuilder.bytesToHex(encTrack2Bytes5);
                byte[] encTrack3Bytes5 = new byte[56];
                System.arraycopy(data, 59, encTrack3Bytes5, 0, 56);
                this.encTrack3 = PacketBuilder.bytesToHex(encTrack3Bytes5);
                // With at least 117 bytes, the two bytes just before 117, offsets 115 and 116,
                // hold the service code.
                if (data.length >= 117) {
                    byte[] maskedServiceCodeBytes3 = new byte[2];
                    System.arraycopy(data, 117 - 2, maskedServiceCodeBytes3, 0, 2);
                    String maskedServiceCode3 = PacketBuilder.bytesToHex(maskedServiceCodeBytes3);
                    this.serviceCode = maskedServiceCode3.substring(0, 3);
                }
                // A 10-byte full PAN at 117 is cut to the digit count from byte 1.
                if (data.length >= 127) {
                    byte[] panBytes4 = new byte[10];
                    System.arraycopy(data, 117, panBytes4, 0, 10);
                    this.pan = PacketBuilder.bytesToHex(panBytes4).substring(0, lengthOfPan5);
                }
            }
        }

        /**
         * Copies every field into a new map with mac always empty; only the format id and masked
         * PAN lines are written to the log.
         */
        private Hashtable<String, String> toMap() {
            Hashtable<String, String> map = new Hashtable<>();
            map.put("formatID", this.formatId);
            map.put("maskedPAN", this.maskedPan);
            map.put("PAN", this.pan);
            map.put("expiryDate", this.expiryDate);
            map.put("cardholderName", this.cardholderName);
            map.put("ksn", this.ksn);
            map.put("serviceCode", this.serviceCode);
            map.put("track1Length", this.track1Length);
            map.put("track2Length", this.track2Length);
            map.put("track3Length", this.track3Length);
            map.put("encTracks", this.encTracks);
            map.put("encTrack1", this.encTrack1);
            map.put("encTrack2", this.encTrack2);
            map.put("encTrack3", this.encTrack3);
            map.put("partialTrack", this.partialTrack);
            map.put("productType", this.productType);
            map.put("finalMessage", this.finalMessage);
            map.put("randomNumber", this.randomNumber);
            map.put("encWorkingKey", this.encWorkingKey);
            map.put("mac", "");
            String str = ("formatID: " + this.formatId + "\n") + "maskedPAN: " + this.maskedPan + "\n";
            String str2 = (((((((((((((((str + "expiryDate: " + this.expiryDate + "\n") + "cardHolderName: " + this.cardholderName + "\n") + "ksn: " + this.ksn + "\n") + "serviceCode: " + this.serviceCode + "\n") + "track1Length: " + this.track1Length + "\n") + "track2Length: " + this.track2Length + "\n") + "track3Length: " + this.track3Length + "\n") + "encTracks: " + this.encTracks + "\n") + "encTrack1: " + this.encTrack1 + "\n") + "encTrack2: " + this.encTrack2 + "\n") + "encTrack3: " + this.encTrack3 + "\n") + "partialTrack: " + this.partialTrack + "\n") + "productType: " + this.productType + "\n") + "finalMessage: " + this.finalMessage + "\n") + "randomNumber: " + this.randomNumber + "\n") + "encWorkingKey: " + this.encWorkingKey + "\n";
            Log.write(str);
            return map;
        }
    }
}

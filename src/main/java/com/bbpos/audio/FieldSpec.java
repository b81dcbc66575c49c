/*
 * Per-command packet layout: the decoder matches id against a packet's first byte, then reads a
 * little-endian data length from length bytes at offset. The packet size is headerLength plus that
 * data length.
 */
package com.bbpos.audio;

public class FieldSpec {
    public int id;
    public int length;
    public int offset;
    public int headerLength;
}

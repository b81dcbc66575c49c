package com.bralavan.consumersdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CCConsumerSignatureUtils {

    private static final int MAX_COMPRESSION_LENGTH = 4500;
    private static final int MAX_TABLE_LEVELS = 3;
    private static final int MAX_RESOLUTION_LEVELS = 6;

    private CCConsumerSignatureUtils() {
        // Do nothing.
    }

    public static String convertBitmapToString(final Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        int width = 400;
        int height = 200;
        int colorTableLevel = 1;
        int resolutionLevel = 1;

        byte[] bmpData;

        try {
            String compressedString;

            do {

                do {

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

                    bmpData = createFormattedBitmap(scaledBitmap, colorTableLevel++);
                    gzipOutputStream.write(bmpData);
                    gzipOutputStream.close();

                    compressedString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                } while (compressedString.length() > MAX_COMPRESSION_LENGTH && colorTableLevel <= MAX_TABLE_LEVELS);

                width -= 50;
                height -= 25;
                colorTableLevel = 1;
                resolutionLevel++;
            } while (compressedString.length() > MAX_COMPRESSION_LENGTH && resolutionLevel <= MAX_RESOLUTION_LEVELS);

            return compressedString;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap convertStringToBitmap(final String compressedString) {

        if (TextUtils.isEmpty(compressedString)) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            byte[] decodedByteArray = Base64.decode(compressedString.getBytes(), Base64.DEFAULT);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedByteArray);
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteInputStream);

            int length;
            byte[] buffer = new byte[256];

            while ((length = gzipInputStream.read(buffer)) >= 0) {
                baos.write(buffer, 0, length);
            }

            gzipInputStream.close();

            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private static byte[] createFormattedBitmap(Bitmap scaledBitmap, int colorTableLevel) {
        final int width = scaledBitmap.getWidth();
        final int height = scaledBitmap.getHeight();

        final byte[] colorTable = getGrayscaleTable(colorTableLevel);
        final int bitmapStart = 14 + 40 + colorTable.length;

        final int remainder = (width * 3) % 4;

        boolean remains = false;
        byte[] remainderData = null;

        if (remainder > 0) {
            remainderData = new byte[4 - remainder];

            for (int i = 0; i < remainderData.length; i++) {
                remainderData[i] = (byte) 0xff;
            }

            remains = true;
        }

        final int imageSize = ((width * 3) + (remains ? remainderData.length : 0)) * height;
        final int totalSize = bitmapStart + imageSize;

        final int[] intData = new int[width * height];

        scaledBitmap.getPixels(intData, 0, width, 0, 0, width, height);

        final ByteBuffer byteBuffer = ByteBuffer.allocate(totalSize);

        byteBuffer.put((byte) 66); //b
        byteBuffer.put((byte) 77); //m

        byteBuffer.put(writeInt(totalSize));       //Size of the BMP file (4 bytes)
        byteBuffer.put(writeShort((short) 0));     //Application specific (2 bytes)
        byteBuffer.put(writeShort((short) 0));     //Application specific (2 bytes)
        byteBuffer.put(writeInt(bitmapStart));     //Where the bitmap data (pixels) starts (4 bytes)

        byteBuffer.put(writeInt(40));              //Size of BITMAPINFOHEADER (4 bytes)
        byteBuffer.put(writeInt(width + (remains && remainderData.length == 3 ? 1 : 0)));            //Width of the image (4 bytes)
        byteBuffer.put(writeInt(height));          //Height of image (4 bytes)
        byteBuffer.put(writeShort((short) 1));     //Number of color planes (2 bytes)
        byteBuffer.put(writeShort((short) 24));    //Bits per pixel (2 bytes)
        byteBuffer.put(writeInt(0));               //Compression (4 bytes)
        byteBuffer.put(writeInt(imageSize));       //Size of raw bitmap data (including padding)
        byteBuffer.put(writeInt(2835));            //Print resolution of image (72 DPI x 39.3701 inches per meter yields 2834.6)
        byteBuffer.put(writeInt(2835));            //Print resolution of image
        byteBuffer.put(writeInt(colorTable.length / 4));              //Number of colors in palette (4 bytes)
        byteBuffer.put(writeInt(0));               //Number of important colors (0 means all colors important)

        byteBuffer.put(colorTable);

        for (int i = height - 1, indexEnd = width * height, indexStart = i * width; i >= 0; i--, indexEnd = indexStart, indexStart -= width) {

            for (int j = indexStart; j < indexEnd; j++) {
                byteBuffer.put((byte) (intData[j] & 0x000000ff));
                byteBuffer.put((byte) ((intData[j] & 0x0000ff00) >> 8));
                byteBuffer.put((byte) ((intData[j] & 0x00ff0000) >> 16));
            }

            if (remains) {
                byteBuffer.put(remainderData);
            }
        }

        return byteBuffer.array();
    }

    /**
     * Builds the color table for the given level: level 2 gives an all-black table, level 3 a two-entry white and
     * black table, and any other level an ascending greyscale table.
     */
    private static byte[] getGrayscaleTable(int level) {

        final int[] intEncodedTable;

        switch (level) {
            case 2:
                intEncodedTable = new int[256];

                intEncodedTable[0] = 0;
                for (int i = 1; i < 256 - 1; i++) {
                    intEncodedTable[i] = 0;
                }
                intEncodedTable[255] = 0;

                break;
            case 3:
                intEncodedTable = new int[] {
                        -1, 0
                };
                break;
            default:
                int value = 0;
                intEncodedTable = new int[256];

                for (int i = 0; i < 256; i++) {
                    intEncodedTable[i] = value;
                    value += 16843008;
                }
                break;
        }

        final ByteBuffer byteBuffer = ByteBuffer.allocate(intEncodedTable.length * 4);
        byteBuffer.asIntBuffer().put(intEncodedTable);
        return byteBuffer.array();
    }

    //Need to reverse the order of the byte array to LE (output will be BE).
    private static byte[] writeInt(int input) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte)(input & 0xff);          // least significant byte (LSB)
        buffer[1] = (byte)((input & 0xff00) >> 8);
        buffer[2] = (byte)((input & 0xff0000) >> 16);
        buffer[3] = (byte)((input & 0xff000000) >> 24); // most significant byte
        return buffer;
    }

    //Need to reverse the order of the byte array to LE (output will be BE).
    private static byte[] writeShort(short input) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte)(input & 0xff);               // least significant byte (LSB)
        buffer[1] = (byte)((input & 0xff00) >> 8);
        return buffer;
    }
}

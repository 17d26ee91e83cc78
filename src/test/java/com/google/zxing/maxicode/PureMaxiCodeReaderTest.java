/*
 * Builds a MaxiCode symbol image from nothing and checks that ZXing's PureMaxiCodeReader reads the
 * text back, both intact and with two codewords inverted. symbol() encodes the text as mode 4 data
 * and adds Reed-Solomon check codewords split the way MaxiCode splits them. It places each bit at
 * the module the decoder's own BITNR table names, so the drawing matches the decoder's layout by
 * construction. decode() wraps the pixels as a pure-barcode bitmap.
 */
package com.google.zxing.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class PureMaxiCodeReaderTest {
    private static final String TEXT = "MAXICODE READER";

    @Test
    public void decodesTheTextOfASymbolEvenWithDamagedCodewords() throws Exception {
        // -1 equals no codeword index, so nothing is damaged.
        assertEquals(TEXT, decode(symbol(-1)));
        // Codeword 3 lies in the primary block, 31 in the secondary one: error correction repairs both.
        assertEquals(TEXT, decode(symbol(3, 31)));
    }

    private static String decode(int[] pixels) throws Exception {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(320, 350, pixels)));
        return new PureMaxiCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    // A mode 4 symbol drawn with 10-pixel modules, odd rows shifted by half a module; the modules of
    // the codewords listed are inverted.
    private static int[] symbol(int... damaged) throws Exception {
        int[] data = new int[94];
        data[0] = 4;
        for (int i = 1; i < 94; i++) {
            // Code set A: 'A'..'Z' are 1..26, space 32, and 33 pads the message.
            data[i] = i > TEXT.length() ? 33 : TEXT.charAt(i - 1) == ' ' ? 32 : TEXT.charAt(i - 1) - 'A' + 1;
        }
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] codewords = new int[144];
        int[] primary = Arrays.copyOf(data, 20);
        // The primary message is data codewords 0..9 (mode plus nine characters) followed by 10
        // check codewords, 20 in all; encode overwrites the last 10 slots in place.
        encoder.encode(primary, 10);
        System.arraycopy(primary, 0, codewords, 0, 20);
        // The secondary data alternates between two blocks of 42: data 10, 12, 14, ... go to one
        // and 11, 13, ... to the other. Each block gets 20 check codewords and is woven back into
        // codewords 20..143 at even or odd offsets; for example half 1, i 0 takes data[11] and
        // lands at codewords[21].
        for (int half = 0; half < 2; half++) {
            int[] block = new int[62];
            for (int i = 0; i < 42; i++) {
                block[i] = data[10 + 2 * i + half];
            }
            encoder.encode(block, 20);
            for (int i = 0; i < 62; i++) {
                codewords[20 + 2 * i + half] = block[i];
            }
        }
        Field table = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        table.setAccessible(true);
        int[][] bitnr = (int[][]) table.get(null);
        int[] pixels = new int[320 * 350];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // -2 marks the black orientation modules.
                boolean black = bit == -2 || bit >= 0 && (codewords[bit / 6] >> (5 - bit % 6) & 1) == 1;
                for (int d : damaged) {
                    // Inverting every module of a listed codeword corrupts all six of its bits.
                    black ^= bit >= 0 && bit / 6 == d;
                }
                for (int py = 0; black && py < 10; py++) {
                    for (int px = 0; px < 10; px++) {
                        // Module (x, y) starts at pixel (10 + 10x + 5 * (y & 1), 10 + 10y): a
                        // 10-pixel margin plus the half-module shift on odd rows. The last column
                        // ends at 315 of 320 and the last row at 340 of 350.
                        pixels[(10 + y * 10 + py) * 320 + 10 + x * 10 + (y & 1) * 5 + px] = 0xFF000000;
                    }
                }
            }
        }
        return pixels;
    }
}

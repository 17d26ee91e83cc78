/*
 * Decodes a MaxiCode symbol from an image that contains only the symbol, with no finder search.
 * decode requires the PURE_BARCODE hint and takes the bounding box of all black pixels. It samples
 * that box on a 30 by 33 grid, shifting every odd row by half a module to follow the staggered
 * rows, and passes the grid to MaxiCodeDecoder. The result carries no points and may carry the
 * error correction level.
 */
package com.google.zxing.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.MaxiCodeDecoder;

import java.util.Map;

public final class PureMaxiCodeReader implements Reader {

  /**
   * One shared empty array serves every result, since no symbol position is reported.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  public final MaxiCodeDecoder decoder = new MaxiCodeDecoder();

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    // Null hints fail the PURE_BARCODE check below, so this overload always throws
    // NotFoundException.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    // Only the presence of the key matters, not its value.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix matrix = image.getBlackMatrix();

    // Find the smallest rectangle that encloses all set bits
    int minX = matrix.getWidth();
    int minY = matrix.getHeight();
    int maxX = -1;
    int maxY = -1;
    for (int y = 0; y < matrix.getHeight(); y++) {
      // getBitArray exposes the row as 32-bit words, where bit i of word k is pixel column 32k +
      // i.
      int[] row = matrix.getRow(y, null).getBitArray();
      for (int x32 = 0; x32 < matrix.getRowSize(); x32++) {
        int theBits = row[x32];
        if (theBits != 0) {
          if (y < minY) {
            minY = y;
          }
          if (y > maxY) {
            maxY = y;
          }
          // This is the column of the word's bit 0; word 3, for example, starts at column 96.
          int wordStart = x32 << 5;
          int bit = 31;
          if (wordStart < minX) {
            int lowBit;
            // Shifting left by 31 - lowBit keeps bits 0..lowBit, so the first nonzero result marks
            // the lowest set bit; for a word of 8 it stops at lowBit 3. The loop ends because the
            // word is nonzero.
            for (lowBit = 0; (theBits << (31 - lowBit)) == 0; lowBit++) {
              // find the lowest set bit
            }
            int candidate = lowBit + wordStart;
            if (candidate < minX) {
              minX = candidate;
            }
          }
          // The scan is skipped when even bit 31 of this word could not raise maxX.
          if (wordStart + 31 > maxX) {
            // An unsigned shift from bit 31 downward finds the highest set bit; for 8 it stops at
            // bit 3.
            for (; (theBits >>> bit) == 0; bit--) {
              // find the highest set bit
            }
            int candidate = wordStart + bit;
            if (candidate > maxX) {
              maxX = candidate;
            }
          }
        }
      }
    }
    int[] enclosingRectangle;
    // maxX still -1 means no black pixel was seen. Width and height are inclusive, so columns
    // 10..49 give a width of 40.
    if (maxX >= minX && maxY >= minY) {
      enclosingRectangle = new int[] {minX, minY, maxX - minX + 1, maxY - minY + 1};
    } else {
      enclosingRectangle = null;
    }
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      // Each of the 33 rows is sampled near its centre; with a height of 66, row y reads pixel row
      // top + 2y + 1.
      int iy = top + (y * height + height / 2) / 33;
      for (int x = 0; x < 30; x++) {
        // Columns are sampled at module centres, and odd rows add half a module; with a width of
        // 60, x 0 reads column left + 1 on even rows and left + 2 on odd rows.
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (matrix.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }

    // ChecksumException and FormatException from the decoder pass straight to the caller.
    DecoderResult outcome = decoder.decode(bits);

    Result result = new Result(outcome.getText(), outcome.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);

    String ecLevel = outcome.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}

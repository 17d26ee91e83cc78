package com.google.zxing.maxicode.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * This class decodes MaxiCode bitmaps.
 */
public final class MaxiCodeDecoder {

  /**
   * Shared by every block correction; decode calls on the same instance use it in turn.
   */
  public final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

  /**
   * Reads and error-corrects the codewords of a MaxiCode symbol, then decodes its message.
   *
   * @throws ChecksumException if error correction fails
   * @throws FormatException if the mode is not supported
   */
  public DecoderResult decode(BitMatrix bits) throws FormatException, ChecksumException {
    // Gathers 144 six-bit codewords. BITNR gives each module's bit index, and a negative entry
    // marks a module that carries no data.
    BitMatrixParser parser = new BitMatrixParser(bits);
    byte[] codewords = parser.readCodewords();

    // Codewords 0-19 form the primary block: 10 data and 10 error correction codewords, all
    // corrected together.
    correctErrors(codewords, 0, 10, 10, ALL);

    // The mode comes from the low four bits of the first codeword, so the primary block must be
    // corrected before it is read.
    int mode = codewords[0] & 0x0F;

    byte[] datawords;

    switch (mode) {
      case 2:
      case 3:
      case 4:
        // The secondary block is split into two interleaved halves. Here each half has 42 data and
        // 20 error correction codewords.
        correctErrors(codewords, 20, 84, 40, EVEN);
        correctErrors(codewords, 20, 84, 40, ODD);
        // 10 primary data codewords plus 84 secondary data codewords.
        datawords = new byte[94];
        break;
      case 5:
        // Each half has 34 data and 28 error correction codewords; 10+68 gives 78 datawords.
        correctErrors(codewords, 20, 68, 56, EVEN);
        correctErrors(codewords, 20, 68, 56, ODD);
        datawords = new byte[78];
        break;
      default:
        throw FormatException.getFormatInstance();
    }

    // Error correction codewords 10-19 are left out, so the secondary data follows the primary
    // data directly.
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

    return DecodedBitStreamParser.decode(datawords, mode);
  }

  private static final int ALL = 0;
  private static final int EVEN = 1;
  private static final int ODD = 2;

  /**
   * Error correction on a codeword block by mode.
   *
   * @param codewords codeword array.
   * @param start the codeword offset (0=primary block,20=secondary).
   * @param dataCodewords the number of data codewords.
   * @param ecCodewords the number of error correction codewords.
   * @param mode used to limit the set of codewords upon which error correction
   * is performed.
   * @throws ChecksumException if error correction fails.
   */
  public final void correctErrors(byte[] codewords,
                      int start,
                      int dataCodewords,
                      int ecCodewords,
                      int mode) throws ChecksumException {
    int codewordCount = dataCodewords + ecCodewords;
    // EVEN takes indexes 0, 2, 4 and so on, and ODD takes 1, 3, 5 and so on. Each half gets
    // codewordCount/2 symbols. Example: 124/2 = 62.
    int divisor = (mode == ALL) ? 1 : 2;
    int[] codewordsInts = new int[codewordCount / divisor];

    for (int i = 0; i < codewordCount; i++) {
      if (mode == ALL || i % 2 == (mode - 1)) {
        codewordsInts[i / divisor] = codewords[i + start] & 0xFF;
      }
    }
    try {
      // Any correction failure is reported as ChecksumException. Codewords are changed only after
      // a successful decode.
      rsDecoder.decode(codewordsInts, ecCodewords / divisor);
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    //  Copy Data Back to Bytes
    for (int i = 0; i < dataCodewords; i++) {
      // Only data codewords are written back; corrected error correction codewords are dropped.
      if (mode == ALL || i % 2 == (mode - 1)) {
        codewords[i + start] = (byte) codewordsInts[i / divisor];
      }
    }
  }

}

/*
 * The private constructor keeps DATA_6 to DATA_12 the only instances, each wrapping ZXing's
 * matching Aztec field.
 */
package unnamed;

import com.google.zxing.common.reedsolomon.GenericGF;

/** The Galois fields of Aztec data words of 6, 8, 10 and 12 bits. */
public final class GaloisField {
    public static final GaloisField DATA_6 = new GaloisField(GenericGF.AZTEC_DATA_6);
    public static final GaloisField DATA_8 = new GaloisField(GenericGF.AZTEC_DATA_8);
    public static final GaloisField DATA_10 = new GaloisField(GenericGF.AZTEC_DATA_10);
    public static final GaloisField DATA_12 = new GaloisField(GenericGF.AZTEC_DATA_12);

    /**
     * The ZXing field that ErrorCorrector hands to ReedSolomonDecoder.
     */
    public final GenericGF field;

    private GaloisField(GenericGF field) {
        this.field = field;
    }
}

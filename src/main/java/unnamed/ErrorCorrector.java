/*
 * Runs ZXing's Reed-Solomon decoder over one of the GaloisField fields and turns its failure into
 * CorrectionException.
 */
package unnamed;

import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/** Reed-Solomon error correction of the code words, in place. */
public final class ErrorCorrector {
    public final GaloisField field;

    public ErrorCorrector(GaloisField field) {
        this.field = field;
    }

    /**
     * ecCount is how many error-correction words the array holds; too many errors raise
     * CorrectionException wrapping the ZXing exception.
     */
    public void correct(int[] codewords, int ecCount) throws CorrectionException {
        try {
            new ReedSolomonDecoder(field.field).decode(codewords, ecCount);
        } catch (ReedSolomonException e) {
            throw new CorrectionException(e);
        }
    }
}

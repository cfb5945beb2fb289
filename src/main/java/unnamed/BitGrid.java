package unnamed;

import com.google.zxing.common.BitMatrix;

/** A grid of bits, read by column and row. */
public final class BitGrid {
    public final BitMatrix matrix;

    public BitGrid(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}

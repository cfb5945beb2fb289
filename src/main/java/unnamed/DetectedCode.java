package unnamed;

/** An Aztec symbol found in an image: its bits, whether it is compact, its layers and data words. */
public final class DetectedCode {
    public final BitGrid bits;
    public final boolean compact;
    public final int layers;
    public final int dataBlocks;

    public DetectedCode(BitGrid bits, boolean compact, int layers, int dataBlocks) {
        this.bits = bits;
        this.compact = compact;
        this.layers = layers;
        this.dataBlocks = dataBlocks;
    }
}

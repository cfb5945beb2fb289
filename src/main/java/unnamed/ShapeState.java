package unnamed;

/** The sizes and directions a shape is drawn with. */
public final class ShapeState {
    public int size;
    public int secondarySize;
    public boolean mirrored;
    public int mode;
    public int orientation;

    /** Keeps the corner size within half of the size. */
    public void prepare() {
        secondarySize = Math.min(Math.max(secondarySize, 0), size / 2);
    }
}

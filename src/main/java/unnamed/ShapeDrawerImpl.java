package unnamed;

/** What ShapeDrawer.draw works out for the drawing itself. */
public class ShapeDrawerImpl extends ShapeDrawer {
    public float width;
    public boolean isCircle;
    public float scaledSize;
    public float scaledRadius;
    public float alpha;
}

package unnamed;

/** Page state callbacks: the scroll state, the selected position and the scroll offset. */
public interface StateListener {
    void onStateChanged(int state);

    void onPositionSelected(int position);

    void onScrolled(int position, float offset);
}

package unnamed;

/** Owns the controller that is told when its animation runs. */
public final class AnimatorHost {
    public final Controller controller = new Controller();

    public static final class Controller {
        public boolean animating;

        public void setAnimating(boolean animating) {
            this.animating = animating;
        }
    }
}

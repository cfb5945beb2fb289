/*
 * Prepares the canvas and a ShapeDrawerImpl's fields for one frame of a shape. The origin moves to
 * the shape's centre, and size, flip, offset and alpha follow from state and progress.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class ShapeDrawer {

	public ShapeState state;
	
	public final void draw(Canvas canvas, Rect bounds, float progress, boolean incoming, boolean top) {
		state.prepare();
		// Because of this cast, draw works only on ShapeDrawerImpl instances.
		ShapeDrawerImpl impl = (ShapeDrawerImpl) this;
		impl.width = bounds.width();
		float size = state.size;
		float translateX = bounds.left + bounds.width() / 2.0F;
		float translateY = bounds.top + bounds.height() / 2.0F;
		// Centres horizontally and, when the bounds are taller than size, moves the origin down.
		// With height 100 and size 40, the origin lands 30 below the centre, which is 20 above the
		// bottom edge.
		canvas.translate(translateX, translateY + Math.max(0.0F, (bounds.height() - size) / 2.0F));
		
		if (state.mirrored) {
			canvas.scale(-1.0F, 1.0F);
		}
		float clipRadiusW = impl.width / 2.0F;
		float clipRadiusH = size / 2.0F;
		canvas.clipRect(-clipRadiusW, -clipRadiusH, clipRadiusW, clipRadiusH);
		impl.isCircle = state.size / 2 == state.secondarySize;
		impl.scaledSize = state.size * progress;
		impl.scaledRadius = Math.min(state.size / 2, state.secondarySize) * progress;
		if (incoming || top) {
			if (incoming && state.mode == 2 || 
					(top && state.orientation == 1)) {
				canvas.scale(1.0F, -1.0F);
			}
			if (incoming || (top && state.orientation != 3)) {
				// At progress 0 the shape is offset by size/2, flipped along with the canvas when
				// scaled above, and at progress 1 it reaches its place.
				canvas.translate(0.0F, (1.0F - progress) * state.size / 2.0F);
			}
		}
		// Fades in with progress only for top with orientation 3. Every other case draws fully
		// opaque.
		if (top && state.orientation == 3) {
			impl.alpha = progress;
		}
		else impl.alpha = 1.0F;
	}
	
	
}

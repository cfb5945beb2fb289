package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class ShapeDrawer {

	public ShapeState state;
	
	/**
	 * Centres the origin in bounds, then moves it down by max(0, (height - size) / 2). With a
	 * height of 100 and a size of 60, the origin is 70 from the top. Clipping is width wide and
	 * size tall.
	 */
	public final void draw(Canvas canvas, Rect bounds, float progress, boolean incoming, boolean top) {
		state.prepare();
		// Only works for ShapeDrawerImpl subclasses.
		ShapeDrawerImpl this1 = (ShapeDrawerImpl) this;
		this1.width = bounds.width();
		float size = this1.state.size;
		float translateX = bounds.left;
		float translateX1 = bounds.width();
		translateX1 /= 2.0F;
		translateX += translateX1;
		float translateY = bounds.top;
		float translateY1 = bounds.height();
		translateY1 /= 2.0F;
		translateY += translateY1;
		float translateY2 = bounds.height();
		translateY2 -= size;
		translateY2 /= 2.0F;
		translateY2 = Math.max(0.0F, translateY2);
		canvas.translate(translateX, translateY + translateY2);
		
		ShapeState state = this1.state;
		if (state.mirrored) {
			canvas.scale(-1.0F, 1.0F);
		}
		float clipRadiusW = this1.width / 2.0F;
		float clipRadiusH = size / 2.0F;
		canvas.clipRect(-clipRadiusW, -clipRadiusH, clipRadiusW, clipRadiusH);
		int halfSize = this1.state.size/2;
		// Uses integer division: a size of 41 counts as a circle when secondarySize is 20.
		this1.isCircle = halfSize == this1.state.secondarySize;
		this1.scaledSize = this1.state.size * progress;
		int minSize = Math.min(this1.state.size/2, this1.state.secondarySize);
		this1.scaledRadius = minSize * progress;
		if (incoming || top) {
			if (incoming && this1.state.mode == 2 || 
					(top && this1.state.orientation == 1)) {
				canvas.scale(1.0F, -1.0F);
			}
			if (incoming || (top && this1.state.orientation != 3)) {
				// Slides in by (1 - progress) * size / 2: a progress of 0.5 with a size of 40
				// gives 10.
				translateX = 1.0F - progress;
				translateX *= this1.state.size;
				translateX /= 2.0F;
				canvas.translate(0.0F, translateX);
			}
		}
		// Orientation 3 fades with progress instead of sliding.
		if (top && this1.state.orientation == 3) {
			this1.alpha = progress;
		}
		else this1.alpha = 1.0F;
	}
	
	
}

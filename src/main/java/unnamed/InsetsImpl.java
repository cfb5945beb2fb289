/*
 * Reads window insets by converting the compat type mask to platform types and the platform result
 * back to compat Insets. CONSUMED_INSETS wraps the platform's consumed insets once, when the class
 * loads.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsImpl extends InsetsImplBase {
	
	public static final InsetsCompat CONSUMED_INSETS;
	
	static {
		CONSUMED_INSETS = InsetsCompat.toCompat(WindowInsets.CONSUMED, null);
	}
	
	public InsetsImpl(InsetsCompat compat, WindowInsets insets) {
		super(compat, insets);
	}

	@Override
	public Insets getInsets(int typeMask) {
		return Insets.toCompat(platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
	}
	
}

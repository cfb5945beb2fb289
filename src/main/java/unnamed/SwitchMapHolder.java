/*
 * Ordinals 0, 1 and 2 of Mode get the labels 1, 2 and 3. The array is sized by Mode.values(), and
 * any later ordinal stays 0.
 */
package unnamed;

public abstract class SwitchMapHolder {
	
	/** Maps enum ordinals to switch case labels. */
	public static final int[] MODE_SWITCH_MAP;
	
	static {
		int[] map = new int[Mode.values().length];
		try {
			map[0] = 1;
		}
		catch (NoSuchFieldError e) {}
		try {
			map[1] = 2;
		}
		catch (NoSuchFieldError e) {}
		try {
			map[2] = 3;
		}
		catch (NoSuchFieldError e) {}
		MODE_SWITCH_MAP = map;
	}
}

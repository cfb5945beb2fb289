/*
 * A base capability check whose two tests answer false unless a subclass overrides them.
 */
package unnamed;

public abstract class Capability {
	
	public boolean isSupported() {
		return false;
	}
	
	public boolean supportsAll(int[] capabilities) {
		return false;
	}
	
}

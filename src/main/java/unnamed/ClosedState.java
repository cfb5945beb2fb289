/*
 * A State that carries the throwable a close ended with, which may be null. Two instances are
 * equal when DelayUtils.equal accepts their causes, and a null cause hashes to 0.
 */
package unnamed;

public final class ClosedState extends State {
	
	public final Throwable cause;
	
	public ClosedState(Throwable cause) {
		this.cause = cause;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof ClosedState) {
			return DelayUtils.equal(cause, ((ClosedState) obj).cause);
		}
		return false;
	}
	
	public final int hashCode() {
		return cause != null ? cause.hashCode() : 0;
	}
	
	public final String toString() {
		return "Closed(" + cause + ")";
	}
	
}

package unnamed;

public final class ClosedState extends State {
	
	public final Throwable cause;
	
	public ClosedState(Throwable x) {
		this.cause = x;
	}
	
	@Override
	public final boolean equals(Object obj) {
		// Equality and hash depend only on cause. A null cause hashes to 0.
		if (obj instanceof ClosedState) {
			return DelayUtils.equal(cause, ((ClosedState) obj).cause);
		}
		return false;
	}
	
	public final int hashCode() {
		Throwable err = cause;
		int code = err != null ? err.hashCode() : 0;
		return code;
	}
	
	public final String toString() {
		return "Closed(" + cause + ")";
	}
	
}

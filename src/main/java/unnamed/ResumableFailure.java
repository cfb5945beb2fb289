/*
 * A Failure with a volatile _resumed$volatile field whose memory offset is looked up once through
 * UnsafeAccess.UNSAFE, so code holding the offset can reach the field directly. If the lookup
 * fails, the static initializer rethrows the throwable unchanged.
 */
package unnamed;

public final class ResumableFailure extends Failure {

	private volatile int _resumed$volatile;
	public static final long RESUMED_OFFSET;
	
	static {
		try {
			RESUMED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ResumableFailure.class.getDeclaredField("_resumed$volatile"));
		}
		catch (Throwable th) {
			throw rethrowUnchecked(th);
		}
	}
	
	public ResumableFailure(Throwable cause, boolean isResumable) {
		super(cause, isResumable);
	}
	
	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}

package unnamed;

public final class ResumableFailure extends Failure {

	private volatile int _resumed$volatile;
	/**
	 * Offset for Unsafe access to _resumed$volatile. The field is looked up by name, so renaming
	 * it breaks class initialisation.
	 */
	public static final long RESUMED_OFFSET;
	
	static {
		try {
			long objectFieldOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumableFailure.class.getDeclaredField("_resumed$volatile"));
			RESUMED_OFFSET = objectFieldOffset;
		}
		catch (Throwable th) {
			throw rethrowUnchecked(th);
		}
	}
	
	public ResumableFailure(Throwable x, boolean isResumable) {
		super(x, isResumable);
	}
	
	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}

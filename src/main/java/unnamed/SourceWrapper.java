/*
 * A Source that works one of two ways, chosen by kind. With kind 0, first is an AsyncTimeout and
 * second the SourceWrapper it guards: each read or close runs between enter and exit, and an exit
 * reporting true turns the outcome into the timeout's exception. With any other kind, first is an
 * InputStream read into the sink's tail segment, and second is a BaseTimeout consulted before each
 * read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SourceWrapper implements Source {
	
	public final int kind;
	public final Object first;
	public final Object second;
	
	public SourceWrapper(Object first, int kind, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final BaseTimeout timeout() {
		switch (kind) {
			case 0: return (AsyncTimeout) first;
			default: return (BaseTimeout) second;
		}
	}

	@Override
	public final void close() {
		try {
			switch (kind) {
				case 0: {
					AsyncTimeout timeout = (AsyncTimeout) first;
					SourceWrapper wrapper = (SourceWrapper) second;
					timeout.enter();
					try {
						try {
							wrapper.close();
						}
						catch (Exception e) {
							// Only an IOException is wrapped. Any other exception propagates
							// through the outer catch, where exit still runs.
							if (!(e instanceof IOException)) {
								throw e;
							}
							// If exit reports true, the IOException becomes the cause of a timeout
							// exception. Otherwise it is rethrown as is.
							throw timeout.exit() ? timeout.newTimeoutException((IOException) e) : (IOException) e;
						}
					}
					catch (Throwable th) {
						// Any throwable leaving the guarded call, including the one built above,
						// passes through exit before it propagates.
						timeout.exit();
						throw th;
					}
					// A close that finished normally still fails when exit reports true, with a
					// timeout exception that has no cause.
					if (timeout.exit()) {
						throw timeout.newTimeoutException(null);
					}
					return;
				}
				default: {
					((InputStream) first).close();
					return;
				}
			}
		}
		catch (Throwable th) {
			// Rethrows checked exceptions unchanged, since close and read declare none.
			throw rethrowUnchecked(th);
		}
	}

	@Override
	public final long read(long count, Buffer sink) {
		try {
			switch (kind) {
				case 0: {
					AsyncTimeout timeout = (AsyncTimeout) first;
					SourceWrapper source = (SourceWrapper) second;
					timeout.enter();
					long read;
					try {
						try {
							read = source.read(count, sink);
						}
						catch (Exception e) {
							if (!(e instanceof IOException)) {
								throw e;
							}
							throw timeout.exit() ? timeout.newTimeoutException((IOException) e) : (IOException) e;
						}
					}
					catch (Throwable th) {
						timeout.exit();
						throw th;
					}
					if (timeout.exit()) {
						// The byte count is not returned here, although the bytes already sit in
						// sink.
						throw timeout.newTimeoutException(null);
					}
					return read;
				}
				default: {
					InputStream input = (InputStream) first;
					BaseTimeout timeout = (BaseTimeout) second;
					try {
						// The timeout is consulted before every read, ahead of any blocking on the
						// stream.
						timeout.throwIfReached();
						Segment tail = sink.writableSegment(1);
						// At most count bytes, and no more than the room left in the 8192-byte
						// tail segment: a limit of 5000 leaves 3192.
						int available = (int) Math.min(count, 8192 - tail.limit);
						int read = input.read(tail.data, tail.limit, available);
						// At end of stream, a tail that took no bytes (pos equal to limit) is
						// popped and recycled. Either way the result is -1.
						if (read == -1) {
							if (tail.pos == tail.limit) {
								sink.head = tail.pop();
								SegmentPool.recycle(tail);
							}
							return -1L;
						}
						// Raising limit and size by the same count keeps the buffer's total in
						// step with its segments.
						tail.limit += read;
						sink.size += read;
						return read;
					}
					catch (AssertionError e) {
						// Only an AssertionError that has a cause and whose own message contains
						// getsockname failed becomes an IOException. Any other AssertionError is
						// rethrown.
						if (e.getCause() != null) {
							String message = e.getMessage();
							if (message != null && StringUtils.contains(message, "getsockname failed")) {
								throw new IOException(e);
							}
						}
						throw e;
					}
				}
			}
		}
		catch (Throwable th) {
			throw rethrowUnchecked(th);
		}
	}
	
	public final String toString() {
		switch (kind) {
			case 0: return "AsyncTimeout.source(" + second + ")";
			default: return "source(" + first + ")";
		}
	}
	
	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}

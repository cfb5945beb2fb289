/*
 * A byte sink that is also a writable NIO channel. Each write method returns a BufferedSink, so
 * calls can be chained and then ended with flush.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
	
	public BufferedSink write(byte[] array);
	
	public BufferedSink writeByte(int code);
	
	public BufferedSink writeShort(int code);
	
	public BufferedSink writeInt(int code);
	
	public BufferedSink writeByteString(ByteString byteString);
	
	public BufferedSink emitLong(long code);
	
	public BufferedSink writeUtf8(String text);
	
	
	public void flush();
	
}

/*
 * Holds the bytes of one HTTP image body, read up to a declared length, with its MIME type;
 * AdDownloader calls readStream, then setMimeType, then reads the bytes back through getBuffer().
 */
package net.daum.mobilead.protocol;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class DownloadedImage {
	private ByteArrayBuffer buffer;
	@SuppressWarnings("unused")
	private String mimeType;
	@SuppressWarnings("unused")
	private int length;

	public DownloadedImage() {
	}

	/**
	 * Null until readStream has run.
	 */
	protected final ByteArrayBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Reads one byte at a time until streamSize bytes or end of stream, so a short body gives
	 * fewer bytes without error. Capacity starts at no more than 8192 and grows: streamSize 20000
	 * starts at 8192.
	 */
	protected final void readStream(InputStream inputstream, int streamSize)
			throws IOException {
		if (streamSize < 0) {
			throw new IOException("invalid content length: " + streamSize);
		}
		length = streamSize;
		buffer = new ByteArrayBuffer(Math.min(streamSize, 8192));
		int remaining = streamSize;
		while (remaining > 0) {
			int byteRead = inputstream.read();
			if (byteRead == -1) {
				break;
			}
			buffer.append((byte) byteRead);
			remaining--;
		}
	}

	protected final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}

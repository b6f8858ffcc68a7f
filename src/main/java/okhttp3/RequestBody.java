package okhttp3;

import java.io.IOException;

import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;

/**
 * Body length is reported as -1 (unknown) unless a subclass or a create overload overrides
 * contentLength.
 */
public abstract class RequestBody {
    /** Returns the media type of this body. */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     */
    public long contentLength() throws IOException {
        return -1;
    }

    /** Writes the content of this request to {@code sink}. */
    public abstract void writeTo(BufferedSink sink) throws IOException;

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(final MediaType contentType, final ByteString content) {
        // ByteString is immutable, so every writeTo call writes the same bytes and the length
        // never changes.
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return content.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(MediaType contentType, byte[] content) {
        // A null content fails already at content.length, without the message of the check below.
        return create(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody create(final MediaType contentType, final byte[] content,
                                     final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // The range is checked here, so a bad offset or count fails when the body is created, not
        // later in writeTo.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is kept, not copied, so changes to content before writing show up in the
        // request.
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // Length is byteCount, not the array size. For example, offset 2 and count 3 on a
                // 10-byte array give 3.
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}

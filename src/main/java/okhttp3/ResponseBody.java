package okhttp3;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.internal.Util;
import okio.BufferedSource;

/** Reads a response body from a source. Closing this body closes the source. */
public abstract class ResponseBody implements Closeable {
    private Reader reader;

    /** Returns the charset of the content type, or the default charset if there is no content type. */
    private Charset charset() {
        MediaType contentType = contentType();
        // Uses Util.UTF_8 when there is no content type or it names no charset.
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }

    /** Returns the media type of this body. */
    public abstract MediaType contentType();

    /** Returns the number of bytes that will be returned by {@link #byteStream}. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    /** Closes the source of this response body quietly. */
    @Override public void close() {
        // Exceptions thrown on close are swallowed.
        Util.closeQuietly(source());
    }

    /** Returns the response as a stream. */
    public final InputStream byteStream() {
        // Every call wraps the same source, so bytes read through one stream are gone for the
        // others and for charStream.
        return source().inputStream();
    }

    /**
     * Returns the response as a character reader that decodes bytes with the charset of this body.
     * The reader is created on the first call and reused afterwards.
     */
    public final Reader charStream() {
        // There is no locking, so concurrent first calls can each create their own reader.
        Reader r = reader;
        // The charset is fixed at the first call; later changes to the content type don't affect
        // the cached reader.
        return r != null ? r : (reader = new InputStreamReader(byteStream(), charset()));
    }

    /** Returns a new response body that reads from {@code source}. */
    public static ResponseBody create(final MediaType contentType, final long contentLength,
                                      final BufferedSource source) {
        // Only a null source is rejected. A null content type falls back to the default charset,
        // and contentLength is returned as given, including -1.
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return contentLength;
            }

            @Override public BufferedSource source() {
                return source;
            }
        };
    }
}

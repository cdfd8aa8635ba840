// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which the registry does not serve:
// loads a .svga file from the app's assets or from a URL on a worker thread and answers on the
// main thread. It reads the movie's frame rate, frame count and view box from the 2.x format
// (zlib-compressed MovieEntity) or the 1.x format (zip holding movie.spec); any other readable
// file plays with default timing. An unreadable file is reported through onError().
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser shared = new SVGAParser(null);
    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private Context context;

    public SVGAParser(Context context) {
        init(context);
    }

    public static SVGAParser shareParser() {
        return shared;
    }

    /** The shared parser needs a context before it can read assets. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        final Context ctx = context;
        decode(() -> {
            if (ctx == null) {
                throw new IOException("SVGAParser has no context");
            }
            return ctx.getAssets().open(name);
        }, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        // Each URL is downloaded again on every call, with no cache.
        decode(url::openStream, callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void decode(Source source, ParseCompletion callback) {
        worker.execute(() -> {
            SVGAVideoEntity entity;
            try (InputStream in = source.open()) {
                entity = parse(readAll(in));
            } catch (Exception e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] data) {
        try {
            if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().endsWith("movie.spec")) {
                        // Only the movie parameters are read from movie.spec; the images in the
                        // zip are skipped, whereas SVGAPlayer decodes them for drawing.
                        JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                        JSONObject box = movie.optJSONObject("viewBox");
                        return new SVGAVideoEntity(movie.optInt("fps"), movie.optInt("frames"),
                                box == null ? 0 : (float) box.optDouble("width", 0),
                                box == null ? 0 : (float) box.optDouble("height", 0));
                    }
                }
            } else if (data.length > 2 && data[0] == 0x78) {
                return readMovie(ByteBuffer.wrap(readAll(new InflaterInputStream(new ByteArrayInputStream(data)))));
            }
        } catch (Exception ignored) {
            // Not a movie this stand-in can read: it plays with default timing.
        }
        // Data it cannot parse still yields a movie with default timing, so onError only follows a
        // failure to open or read the stream, unlike SVGAPlayer, which reports a failed parse
        // through onError.
        return new SVGAVideoEntity(0, 0, 0, 0);
    }

    /** MovieEntity protobuf: field 2 is MovieParams {1 width, 2 height, 3 fps, 4 frames}. */
    private static SVGAVideoEntity readMovie(ByteBuffer buf) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            long key = varint(buf);
            if (key == ((2 << 3) | 2)) {
                int len = (int) varint(buf);
                ByteBuffer params = buf.slice();
                params.limit(len);
                params.order(ByteOrder.LITTLE_ENDIAN);
                float w = 0, h = 0;
                int fps = 0, frames = 0;
                while (params.hasRemaining()) {
                    long k = varint(params);
                    int field = (int) (k >>> 3);
                    if (field == 1 && (k & 7) == 5) w = params.getFloat();
                    else if (field == 2 && (k & 7) == 5) h = params.getFloat();
                    else if (field == 3 && (k & 7) == 0) fps = (int) varint(params);
                    else if (field == 4 && (k & 7) == 0) frames = (int) varint(params);
                    else skip(params, (int) (k & 7));
                }
                return new SVGAVideoEntity(fps, frames, w, h);
            }
            skip(buf, (int) (key & 7));
        }
        return new SVGAVideoEntity(0, 0, 0, 0);
    }

    private static long varint(ByteBuffer buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.get();
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    private static void skip(ByteBuffer buf, int wireType) {
        switch (wireType) {
            case 0: varint(buf); break;
            case 1: buf.position(buf.position() + 8); break;
            case 2: int len = (int) varint(buf); buf.position(buf.position() + len); break;
            case 5: buf.position(buf.position() + 4); break;
            default: throw new IllegalStateException("wire type " + wireType);
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Kotlin's companion object, as Java callers reach it. */
    public static final class Companion {
        public SVGAParser shareParser() {
            return shared;
        }
    }
}

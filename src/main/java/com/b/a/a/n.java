package com.b.a.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An output stream that uses a pooled memory strategy.
 */
public class n extends ByteArrayOutputStream {

    private final ByteArrayPool a;

    public n(ByteArrayPool pool, int size) {

        this.a = pool;
        // The initial buffer comes from the pool and is never smaller than 256 bytes.
        this.buf = this.a.getBuf(Math.max(size, 256));

    }

    /** Grows the buffer from the pool when the pending bytes would not fit. */
    private void a(int minCapacity) {

        if ((this.count + minCapacity) > this.buf.length) {

            // The buffer grows to twice the needed size. With count 300 and 100 pending bytes, 800
            // bytes are requested. The used bytes are copied first, then the old buffer goes back
            // to the pool.
            byte newbuf[] = this.a.getBuf((this.count + minCapacity) * 2);
            System.arraycopy(this.buf, 0, newbuf, 0 /* dest position */, this.count);

            this.a.returnBuf(this.buf);
            this.buf = newbuf;

        }

    }

    @Override
    public void close() throws IOException {

        this.a.returnBuf(this.buf);
        this.buf = null;
        super.close();

    }

    @Override
    public void finalize() {

        this.a.returnBuf(this.buf);

    }

    @Override
    public synchronized void write(int oneByte) {

        // Capacity is ensured first so that the superclass never grows the buffer outside the
        // pool.
        this.a(1);
        super.write(oneByte);

    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {

        this.a(len);
        super.write(buffer, offset, len);

    }

}

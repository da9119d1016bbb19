package com.bravonor.adsdk.e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Splits input into lines of getBytesPerLine bytes and each line into atoms of getBytesPerAtom
 * bytes, which subclasses encode.
 */
public abstract class TextEncoder {
    protected PrintStream printStream;
    // called at the start of encoding.
    // Default implementation is to set the output stream.
    protected void setOutput(OutputStream out) {
        this.printStream = new PrintStream(out);
    }

    // encode the suffix for the entire buffer. By default nothing.
    protected void encodeBufferSuffix(OutputStream out) {
    }

    // encode the prefix for the start of the current line.
    // By default nothing.
    protected void encodeLinePrefix(OutputStream out, int length) {
    }

    // fills the buffer from the stream; returns the number of bytes read
    protected int readBlock(InputStream in, byte[] buffer) {
        // Reads one byte at a time until the buffer is full or the stream ends, so a count below
        // the buffer size means end of input.
        try {
            int count = 0;
            while (true) {
                if (count < buffer.length) {
                    int read = in.read();
                    if (read != -1) {
                        buffer[count++] = (byte) read;
                        continue;
                    }
                }
                return count;
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception unchecked instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    protected void writeNewline(OutputStream out) {
        this.printStream.println();
    }

    public void encodeStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[this.getBytesPerLine()];
        this.setOutput(out);

        int length;
        // A zero count means the stream is exhausted; empty input produces only the buffer suffix.
        while ((length = this.readBlock(in, buffer)) != 0) {
            this.encodeLinePrefix(out, length);
            for (int j = 0; j < length; j += this.getBytesPerAtom()) {
                if (j + this.getBytesPerAtom() <= length) {
                    this.encodeAtom(out, buffer, j, this.getBytesPerAtom());
                } else {
                    // The last atom of a short line gets only the bytes left, e.g. 7 bytes with
                    // 3-byte atoms gives atoms of 3, 3 and 1.
                    this.encodeAtom(out, buffer, j, length - j);
                }
            }
            // A short line is the last one and gets no newline. A full last line still gets one
            // before the zero-length read ends the loop.
            if (length < this.getBytesPerLine()) {
                break;
            }
            this.writeNewline(out);
        }
        this.encodeBufferSuffix(out);
    }

    public String encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        try {
            this.encodeStream(in, out);
            // ISO-8859-1 maps each output byte to exactly one char.
            return out.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    protected abstract void encodeAtom(OutputStream out, byte[] data, int offset, int length);

    protected abstract int getBytesPerAtom();

    protected abstract int getBytesPerLine();

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

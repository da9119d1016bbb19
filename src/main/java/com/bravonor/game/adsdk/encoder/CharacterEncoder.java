package com.bravonor.game.adsdk.encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base for text encoders. Input is read in lines of bytesPerLine() bytes, and each line is split
 * into atoms of bytesPerAtom() bytes that go to encodeAtom.
 */
public abstract class CharacterEncoder {

    /** Stream that understands "printing" */
    protected PrintStream pStream;

    /** Return the number of bytes per atom of encoding */
    protected abstract int bytesPerAtom();

    /** Return the maximum number of bytes allowed per line */
    protected abstract int bytesPerLine();

    /**
     * Encode the suffix for the entire buffer.
     */
    protected void encodeBufferSuffix(OutputStream aStream)
    {
    }

    /**
     * Encode the prefix that starts every output line.
     */
    protected void encodeLinePrefix(OutputStream aStream, int aLength) {
    }

    /** Initialize the encoder for streaming */
    protected void initStream(OutputStream aStream) {
        pStream = new PrintStream(aStream);
    }

    /**
     * Encode bytes from the input stream, and write them as text characters to
     * the output stream.
     *
     */
    public void encode(InputStream inStream, OutputStream outStream) {
        int numBytes;
        // The buffer holds exactly one full line, so each pass reads at most one line.
        byte tmpbuffer[] = new byte[bytesPerLine()];

        // pStream must be set before newLine runs, because newLine writes through it.
        initStream(outStream);

        while (true) {
            numBytes = readBlock(inStream, tmpbuffer);
            if (numBytes == 0) {
                break;
            }
            encodeLinePrefix(outStream, numBytes);
            // The last atom of a short line gets only the bytes that remain. For example, 7 bytes
            // with 3-byte atoms gives atoms of 3, 3 and 1.
            for (int i = 0; i < numBytes; i += bytesPerAtom()) {
                if ((i + bytesPerAtom()) <= numBytes) {
                    encodeAtom(outStream, tmpbuffer, i, bytesPerAtom());
                } else {
                    encodeAtom(outStream, tmpbuffer, i, (numBytes) - i);
                }
            }
            // A short block means input has ended, so no newline follows it. If input is an exact
            // multiple of the line size, the last full line gets a newline and the next read
            // returns 0.
            if (numBytes < bytesPerLine()) {
                break;
            }

            newLine(outStream);
        }
        encodeBufferSuffix(outStream);
    }

    /**
     * Encodes the given byte[] input into a String of whatever format the encoder defines for the binary bytes
     * @param in
     *            the bytes to encode
     * @return the encoded text
     */
    public String encode(byte[] in){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream  instr = new ByteArrayInputStream(in);

        try {
            encode(instr,out);
            // ISO-8859-1 maps each output byte to one char, so the text matches the bytes written.
            // Any failure is rethrown as an Error.
            return out.toString("8859_1");
        }
        catch(Exception ex){
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    /**
     * Ends the current output line.
     */
    protected void newLine(OutputStream outStream){
        pStream.println();
    }

    /**
     * Encode one "atom" of data from the input stream and write it onto the
     * output stream. If there are fewer than bytesPerAtom() to be encoded, the
     * routine is expected to handle it gracefully.
     */
    protected abstract void encodeAtom(OutputStream outStream,
                                       byte[] data, int p, int len);
    /**
     * Read bytes from the input stream into the byte array block[]. The method
     * reads input bytes until either the end of input is reached, or until
     * block[] is full. A read error is passed on to the caller.
     */
    protected int readBlock(InputStream inStream, byte[] block)
    {
        int i = 0, c;

        // Reads one byte at a time until the block is full or input ends. A result below
        // block.length means the end was reached.
        while (i < block.length) {
            try {
                c = inStream.read();
            }
            catch(IOException ioe){
                throw rethrowUnchecked(ioe);
            }
            if (c == -1)
                break;
            block[i++] = (byte) c;
        }
        return i;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original checked exception propagates
        // unchanged. The return type only lets callers write "throw".
        throw (T) thrown;
    }
}

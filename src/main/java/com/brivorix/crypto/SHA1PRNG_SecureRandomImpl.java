/*
 * Keeps a growing seed and a 64-bit counter that every setSeed resets. Each 20-byte block is the
 * SHA-1 digest of the whole seed followed by the counter, and the counter advances per block.
 * Later calls therefore continue the stream until the next setSeed, and engineGenerateSeed draws
 * from the same stream.
 */
package com.brivorix.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandomSpi;

/**
 * A deterministic SHA-1 generator: each block is SHA-1(seed, counter), so the same seed always
 * yields the same bytes.
 */
public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi {
    private byte[] seed = new byte[0];
    private long counter;

    @Override
    protected void engineSetSeed(byte[] more) {
        // Appends instead of replacing: seeding {1} and then {2} gives {1, 2}.
        byte[] joined = new byte[seed.length + more.length];
        System.arraycopy(seed, 0, joined, 0, seed.length);
        System.arraycopy(more, 0, joined, seed.length, more.length);
        seed = joined;
        counter = 0;
    }

    @Override
    protected void engineNextBytes(byte[] bytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Steps by the 20-byte digest length; 45 bytes take three blocks, and the last block
            // copies only 5 bytes.
            for (int i = 0; i < bytes.length; i += 20) {
                sha1.update(seed);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    sha1.update((byte) (counter >>> shift));
                }
                counter++;
                // digest() also resets the digest, so each block hashes only the seed and its
                // counter.
                byte[] block = sha1.digest();
                System.arraycopy(block, 0, bytes, i, Math.min(block.length, bytes.length - i));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        byte[] bytes = new byte[numBytes];
        engineNextBytes(bytes);
        return bytes;
    }
}

/*
 * Exposes one lazily created instance that holds a SHA-256 MessageDigest. hash encodes the input
 * as UTF-8, digests it, and returns okio's ByteString string form of the 32-byte result.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

/**
 * Class used to obtain the SHA-256 hash of a given String
 */
public class Sha256Hasher {

    private static Sha256Hasher instance;

    private final MessageDigest digest;

    public static Sha256Hasher getInstance(){
        if(instance == null){
            instance = new Sha256Hasher("SHA-256");
        }
        return instance;
    }

    private Sha256Hasher(String digestName) {
        try {
            digest = MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(); // Missing SHA-256 digest.
        }
    }

    public String hash(String value) {
        byte[] valueBytes = value.getBytes(StandardCharsets.UTF_8);
        // digest() finishes the hash and resets the MessageDigest, so each call starts from a
        // fresh state.
        byte[] byteArray = digest.digest(valueBytes);
        return ByteString.of(byteArray).toString();
    }

}

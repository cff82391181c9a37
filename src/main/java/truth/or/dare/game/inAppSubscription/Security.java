/*
 * Verifies a purchase's signed data against a Base64-encoded X.509 RSA public key with
 * SHA1withRSA, turning every problem into false rather than an exception.
 */
package truth.or.dare.game.inAppSubscription;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the store's key.
 */
public class Security {

    /**
     * The app's Base64 (X.509) RSA public key from the store console. None is set, so every
     * purchase fails the check.
     */
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the key. An
     * empty argument, a malformed key or signature, or any other failure gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Base64.DEFAULT accepts the key with or without line breaks; malformed Base64 throws
            // IllegalArgumentException, which the catch below turns into false.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The data is checked as its UTF-8 bytes, so it has to be passed exactly as it was
            // signed, character for character.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

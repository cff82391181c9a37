/*
 * Signs purchase JSON with a fresh RSA key and checks Security.verifyPurchase against the Base64
 * public key and signature. The check must accept the untouched data and reject a blank key and
 * altered data.
 */
package truth.or.dare.game.inAppSubscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** The rule the purchase check rests on: only data signed with the key's private half passes. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void verifyPurchaseAcceptsOnlyDataSignedWithTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A new 2048-bit pair on every run, so no fixed key is involved.
        KeyPair keyPair = generator.generateKeyPair();
        String data = "{\"productId\":\"truth.or.dare.game.lifetime\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT breaks the output into lines, so verifyPurchase has to decode text that
        // contains line breaks.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);

        assertFalse(Security.verifyPurchase("", data, signature));
        assertTrue(Security.verifyPurchase(key, data, signature));
        // Changing one character breaks the signature, so the data is really checked.
        assertFalse(Security.verifyPurchase(key, data.replace("lifetime", "lifetimf"), signature));
    }
}

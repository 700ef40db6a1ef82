/*
 * Verifies a base64 RSA signature over purchase data against a base64 X.509 public key; getKey
 * supplies a key in the form verifySignature takes as base64PublicKey.
 */
package h7;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by the store with the app's licence key.
 */
public class Security {

    /**
     * The app's base64 licence key from the store's console. The project does not have it, so no
     * purchase verifies.
     */
    public static String getKey() {
        return "";
    }

    /**
     * Any empty argument, an undecodable key or signature, or a mismatch all give false, so
     * callers only need the boolean.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            // The key bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else throws
            // and ends in the catch below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

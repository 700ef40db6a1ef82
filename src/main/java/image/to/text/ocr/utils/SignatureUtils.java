/*
 * Computes a hex fingerprint of an installed package's signing certificate from the package
 * manager's signature data.
 */
package image.to.text.ocr.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignatureUtils {

    /**
     * The SHA-1 fingerprint of the package's signing certificate in upper-case hex, or null.
     */
    public static String getSignature(PackageManager packageManager, String packageName) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0)
                return null;
            // Only the first signature is hashed; any further signers are left out of the result.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // %02X pads each byte to two digits, so the 20 SHA-1 bytes give 40 characters, and a
            // byte of -1 prints as FF.
            for (byte b : digest)
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a package that is not installed, ends here and returns null.
            e.printStackTrace();
            return null;
        }
    }
}

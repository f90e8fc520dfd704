/*
 * Reads a package's signing certificates from PackageManager and turns each one into an upper-case
 * hex digest with colon separators. getSignatures does the work: it fetches the signers, hashes
 * each one with the requested algorithm and collects the strings in signer order. getMd5Signature
 * returns the first MD5 entry, or an empty string when there is none.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.util.ArrayList;

public class SignatureUtils {

    public static String getMd5Signature(Context context, String packageName) {
        ArrayList<String> signatures = getSignatures(context, packageName, "MD5");
        if (signatures != null && signatures.size() != 0) {
            return signatures.get(0);
        } else {
            return "";
        }
    }

    /**
     * Returns null when any argument is null or no signers are found. A form other than the three
     * named ones adds the literal error! for each signer. If an exception is thrown partway, the
     * entries built so far are returned.
     */
    public static ArrayList<String> getSignatures(Context context, String packageName, String form) {
        if (context == null)
            return null;
        if (form == null)
            return null;
        if (packageName == null)
            return null;

        ArrayList<String> signatures = new ArrayList<String>();
        try {
            Signature[] sigs = getPackageSignatures(context, packageName);
            if (sigs == null)
                return null;

            for (Signature signature : sigs) {
                String result = "error!";

                switch (form) {
                    case "MD5":
                        result = hashSignature(signature, "MD5");
                        break;
                    case "SHA1":
                        result = hashSignature(signature, "SHA1");
                        break;
                    case "SHA256":
                        result = hashSignature(signature, "SHA256");
                        break;
                }

                signatures.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signatures;
    }

    private static String hashSignature(Signature signature, String algorithm) {
        byte[] value = signature.toByteArray();

        // Stays error! when the algorithm is unknown or hashing throws.
        String sigHash = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] digestData = digest.digest(value);
            StringBuilder sb = new StringBuilder();

            // Convert to hexadecimal format separated by colons
            for (byte b : digestData) {
                // OR-ing with 0x100 forces three hex digits, so the substring keeps a leading
                // zero: byte 0x0A gives 10a, then 0a, then 0A.
                String hex = Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3);
                sb.append(hex.toUpperCase());
                sb.append(":");
            }
            // Drops the trailing colon, so the bytes 0A and FF become 0A:FF.
            sigHash = sb.substring(0, sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sigHash;
    }

    private static Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();

            // Check if on Pie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                return signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                return packageInfo.signatures;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

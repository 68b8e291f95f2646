package alive.crypto;

import android.util.Base64;

import com.jingmeng.sdk.android.alive.AliveDetectorApplication;
import com.jingmeng.sdk.android.alive.utils.IdentifierUtils;
import com.jingmeng.sdk.android.base.utils.DataProcessUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * AES/CBC of a match-call field: key = first 16 characters of Base64(SHA-256(app id)), a fresh IV;
 * the result is the 16-character IV followed by Base64 of the ciphertext.
 */
public class DataEncryptor {
    public static String encrypt(String plaintext) {
        String iv = IdentifierUtils.getUUID().substring(16);
        byte[] data = DataProcessUtils.aesEncrypt(plaintext.getBytes(StandardCharsets.UTF_8),
                key(AliveDetectorApplication.getAppId()), iv);
        return iv + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static String key(String appId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

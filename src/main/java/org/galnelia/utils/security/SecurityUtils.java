/*
 * Decrypts AES data with a given key, turning any JCE failure into a CustomException that carries
 * the cause's message.
 */
package org.galnelia.utils.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.galnelia.throwable.CustomException;

/**
 * 加密解密工具<br>
 *
 */
public final class SecurityUtils {

    /**
     * AES解密，失败时抛出CustomException
     */
    public static byte[] decryptAES(SecretKey secretKey, byte[] data) {
        try {
            // The bare algorithm name leaves mode and padding to the provider's defaults, so the
            // data must have been encrypted with the same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new CustomException("AES解密失败: " + ex.getMessage());
        }
    }

    private SecurityUtils() {
    }
}

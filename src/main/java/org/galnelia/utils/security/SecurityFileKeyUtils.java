/*
 * Supplies AES secret keys read from serialized SecurityOption objects on the classpath, caching
 * each loaded option by its resource path so a file is deserialized once per path. The no-argument
 * getter resolves one path lazily and then delegates to the path-based getter, and both hold the
 * shared KEYS lock while filling their state.
 */
package org.galnelia.utils.security;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import org.galnelia.throwable.CustomException;
import org.galnelia.utils.resources.Resources;

/**
 * Security含义是安全，
 * 该工具类方法提供项目全局的密钥。
 * 例如AES密钥。在加密AES文件的时候可以使用。
 * @see java.security.Key
 * @see javax.crypto.SecretKey
 */
public final class SecurityFileKeyUtils {

    /**
     * Resolved once under the KEYS lock and read without locking afterwards; volatile makes the
     * published value visible to other threads.
     */
    private static volatile String AES_KEY_FILEPATH = null;

    private static final String DEFAULT_AES_KEY_NAME = "org.galnelia.key.filePath";

    private static final String DEFAULT_AES_KEY_FILEPATH = "/config/keys/AESSecretKey";

    private static Map<String, SecurityOption> KEYS = Collections.synchronizedMap(new HashMap<>());

    /**
     * Returns null for a null or empty path; the second lookup inside the lock keeps two threads
     * from deserializing the same file, and a null object read back ends in CustomException.
     */
    protected static final SecretKey getAESSecretKey(String keyPath) throws Exception {
        if(keyPath == null || keyPath.length() == 0) return null;
        SecurityOption option = KEYS.get(keyPath);
        if(option == null) {
            synchronized (KEYS) {
                option = KEYS.get(keyPath);
                if(option == null) {
                    try (InputStream is = SecurityFileKeyUtils.class.getResourceAsStream(keyPath);
                            ObjectInputStream in = new ObjectInputStream(is)) {
                        option= (SecurityOption) in.readObject();
                        KEYS.put(keyPath, option);
                    }
                }
            }
        }
        if(option != null) {
            return option.getSecretKey();
        }
        throw new CustomException("未找到加密文件");
    }

    protected static final SecretKey getAESSecretKey() throws Exception {
        if(AES_KEY_FILEPATH == null) {
            synchronized (KEYS) {
                if(AES_KEY_FILEPATH == null) {
                    AES_KEY_FILEPATH = Resources.getDefault(DEFAULT_AES_KEY_NAME,
                            DEFAULT_AES_KEY_FILEPATH);
                }
            }
        }
        return getAESSecretKey(AES_KEY_FILEPATH);
    }

}

/*
 * Tests reading an AES key from a serialized SecurityOption on the class path, both by explicit
 * path and by the path configured in resources. It also checks that an option's createtime is
 * decrypted with the option's own key. newOption builds options the same way for both tests.
 */
package org.galnelia.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.galnelia.utils.resources.Resources;
import org.junit.Test;

public class SecurityFileKeyUtilsTest
{
    private static SecurityOption newOption(SecretKey key, long createtime) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The time is written as 8 big-endian bytes and encrypted with the key, and that
        // ciphertext is what the option stores.
        SecurityOption option = new SecurityOption(cipher.doFinal(ByteBuffer.allocate(8).putLong(createtime).array()));
        option.setSecretKey(key);
        return option;
    }

    @Test
    public void keyFileOnTheClassPathGivesItsKey() throws Exception
    {
        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        // 密钥文件在运行时写入测试的类路径
        File file = new File(new File(getClass().getResource("/").toURI()), "keys/test/AESSecretKey");
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(newOption(key, 1L));
        }
        // The path is read from the class path, and the option's key is returned.
        assertEquals(key, SecurityFileKeyUtils.getAESSecretKey("/keys/test/AESSecretKey"));
        // An empty path gives null.
        assertNull(SecurityFileKeyUtils.getAESSecretKey(""));

        Resources.addResources("security-test");
        // After security-test is loaded, the no-argument form finds the same file through
        // configuration.
        assertEquals(key, SecurityFileKeyUtils.getAESSecretKey());
    }

    @Test
    public void createtimeIsDecryptedWithTheOptionsKey() throws Exception
    {
        long createtime = 1700000000000L;
        SecurityOption option = newOption(KeyGenerator.getInstance("AES").generateKey(), createtime);
        // Decrypting the stored bytes must give back the exact long that was encrypted.
        assertEquals(createtime, option.getCreatetime());
    }
}

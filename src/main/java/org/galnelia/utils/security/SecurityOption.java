/*
 * Holds a secret key, a creation time kept encrypted under that key, and a license string;
 * instances are read back through Java deserialization.
 */
package org.galnelia.utils.security;

import java.io.Serializable;

import javax.crypto.SecretKey;

import org.galnelia.utils.Strings;

public class SecurityOption implements Serializable{

    private static final long serialVersionUID = 6589335814398691893L;

    private SecretKey secretKey;

    /**
     * 创建时间，以加密形式保存。
     * 用secretKey解密后为十六进制的时间字符串。
     */
    private byte[] createtime;

    /**
     * 许可证
     */
    private String lisence;

    public SecurityOption(byte[] createtime) {
        this.createtime = createtime;
    }

    /**
     * Needs secretKey set first: decrypts createtime with it, converts the bytes with
     * Strings.parse16 and parses that text as a base-16 long.
     */
    public long getCreatetime() {
        return Long.valueOf(Strings.parse16(SecurityUtils.decryptAES(this.secretKey, this.createtime)), 16);
    }


    public String getLisence() {
        return lisence;
    }


    public void setLisence(String lisence) {
        this.lisence = lisence;
    }


    public SecretKey getSecretKey() {
        return secretKey;
    }


    /**
     * Package-private, so only code in this package can attach the key.
     */
    void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

}

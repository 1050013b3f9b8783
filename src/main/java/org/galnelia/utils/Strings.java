/*
 * Turns byte arrays into lowercase hex text, two digits per byte.
 */
package org.galnelia.utils;

/**
 * 字符串工具<br>
 *
 */
public final class Strings
{
    
    /**
     * 字节数组转换为十六进制字符串,每个字节两位<br>
     * 
     * @param bytes
     * @return
     */
    public static String parse16(byte[] bytes)
    {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes)
        {
            // Masking with 0xff stops a negative byte such as -1 from sign-extending, so it prints
            // as ff.
            buf.append(String.format("%02x", b & 0xff));
        }
        return buf.toString();
    }
    
    private Strings()
    {
        
    }
}

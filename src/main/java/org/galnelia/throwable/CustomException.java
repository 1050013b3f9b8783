/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package org.galnelia.throwable;

/**
 * 自定义异常<br>
 *
 */
public class CustomException extends RuntimeException
{
    private static final long serialVersionUID = -3695654452986679294L;

    /**
     * 以异常信息构造
     */
    public CustomException(String msg)
    {
        super(msg);
    }
}

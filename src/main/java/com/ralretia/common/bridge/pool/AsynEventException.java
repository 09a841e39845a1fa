package com.ralretia.common.bridge.pool;

/**
 * Error of an asynchronous task: a code and the message handed to IUmbraListener.onError.
 */
public class AsynEventException extends Exception
{
    /**
     * Code of an error that names no other code.
     */
    private static final int CODE_UNKNOWN = 100;

    private final int mCode;

    public AsynEventException(int code, String message)
    {
        super(message);
        mCode = code;
    }

    public AsynEventException(String message)
    {
        this(CODE_UNKNOWN, message);
    }

    public int getExcpCode()
    {
        return mCode;
    }
}

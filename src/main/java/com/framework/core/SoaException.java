/*
 * Runtime exception that copies the code of a SoaBaseCodeInterface when it is built; a null base
 * code throws NullPointerException.
 */
package com.framework.core;

/**
 * 微服务异常，带SoaBaseCode的错误代码
 */
public class SoaException extends RuntimeException {

    private final String code;

    public SoaException(SoaBaseCodeInterface baseCode) {
        this(baseCode, baseCode.getMsg());
    }

    public SoaException(SoaBaseCodeInterface baseCode, String message) {
        super(message);
        this.code = baseCode.getCode();
    }

    /**
     * 包装其它异常，错误代码为UnKnown
     */
    public SoaException(Throwable cause) {
        // RuntimeException(Throwable) sets the message to the cause's toString.
        super(cause);
        this.code = SoaBaseCode.UnKnown.getCode();
    }

    public String getCode() {
        return code;
    }
}

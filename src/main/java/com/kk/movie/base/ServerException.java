/*
 * Unchecked exception that carries a numeric error code alongside its message.
 */
package com.kk.movie.base;

/**
 * 服务器或网络错误：错误码和信息
 */
public class ServerException extends RuntimeException {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}

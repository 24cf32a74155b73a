/*
 * Maps any throwable to a ServerException with one of the code constants and the throwable's own
 * message. JSON and parse exceptions give PARSE_ERROR, and connect, unknown-host and timeout
 * exceptions give NETWORK_ERROR. Anything else gives UNKNOWN, and handleException never produces
 * HTTP_ERROR.
 */
package com.kk.movie.base;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 自定义异常
 */

public class CustomException {

    public static final int UNKNOWN=1000;//未知错误
    public static final int PARSE_ERROR=1001;//解析错误
    public static final int NETWORK_ERROR=1002;//网络错误
    public static final int HTTP_ERROR=1003;//HTTP错误

    public static ServerException handleException(Throwable e){
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException ) {
            return new ServerException( PARSE_ERROR, e.getMessage());


        } else if (e instanceof ConnectException) {//均视为网络错误
            return new ServerException( NETWORK_ERROR, e.getMessage());

        }



        else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException){
            return new ServerException( NETWORK_ERROR, e.getMessage());

        }

        else {//未知错误
            return new ServerException(UNKNOWN, e.getMessage());
        }

    }

}

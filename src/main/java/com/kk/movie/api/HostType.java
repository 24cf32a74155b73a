/*
 * Host type keys used by Api for its cache and Content-Type.
 */
package com.kk.movie.api;

public class HostType {
    public final static int multipart = 1;
    public final static int Jsonpart = 3;
}

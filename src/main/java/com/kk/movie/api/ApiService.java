/*
 * Holds the Retrofit endpoint declarations that Api instantiates per host type.
 */
package com.kk.movie.api;

public interface ApiService {
}

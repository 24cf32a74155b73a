/*
 * A null-tolerant emptiness check for any collection, callable from Java as a static method.
 */
package com.kk.movie.utils

object CollectionUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}

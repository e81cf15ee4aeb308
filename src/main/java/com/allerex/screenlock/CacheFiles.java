/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.allerex.screenlock;

public final class CacheFiles {
}

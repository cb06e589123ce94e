/*
 * Declares one readiness query, isReady, that implementers answer with a boolean.
 */
package com.cyvomex.support;

public interface Checkable {
    public boolean isReady();
}

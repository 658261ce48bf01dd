/*
 * Exposes a call's result value and its exception.
 */
package com.framework.remoting;

public interface Response {

    Object getValue();

    Exception getException();
}

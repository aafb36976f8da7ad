// Stand-in for libGDX's GdxRuntimeException (the code names it only under this name): the unchecked
// exception the library stand-ins throw, e.g. when a file can't be read.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
    public GdxRuntimeException(String message) {
        super(message);
    }

    public GdxRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}

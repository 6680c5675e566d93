package org.renvimex.datamodule.math;

/**
 * Thrown when a custom function gets a name that cannot be used in an expression.
 */
public class InvalidCustomFunctionException extends Exception {

    /**
     * Checked, so every caller that registers a custom function must handle it.
     */
    public InvalidCustomFunctionException(String message) {
        super(message);
    }
}

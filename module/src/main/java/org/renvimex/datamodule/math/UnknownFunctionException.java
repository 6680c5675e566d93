package org.renvimex.datamodule.math;

/**
 * Thrown by ExpressionBuilder.build() when the expression calls a function that is neither built in nor given with withCustomFunction(s).
 */
public class UnknownFunctionException extends Exception {

    /**
     * Checked; the message text is the only detail this exception carries.
     */
    public UnknownFunctionException(String message) {
        super(message);
    }
}

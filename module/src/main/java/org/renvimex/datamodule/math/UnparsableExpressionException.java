package org.renvimex.datamodule.math;

/**
 * Thrown by ExpressionBuilder.build() when the expression text cannot be parsed (bad token, unbalanced brackets, missing operand, unknown variable).
 */
public class UnparsableExpressionException extends Exception {

    /**
     * Checked; no position field is kept, so any location must be in the message.
     */
    public UnparsableExpressionException(String message) {
        super(message);
    }
}

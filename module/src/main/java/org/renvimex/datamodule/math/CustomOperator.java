package org.renvimex.datamodule.math;

/**
 * abstract base class to create custom operators to the ExpressionBuilder
 */
public abstract class CustomOperator {
	final boolean leftAssociative;
	final String symbol;
	final int precedence;
	final int operandCount;
	
	/**
	 * creates an operator with 2 parameters
	 * @param symbol
	 * @param leftAssociative whether the operator is left or right associative
	 * @param precedence precedence of the operator
	 */
	protected CustomOperator(final String symbol, final boolean leftAssociative, final int precedence) {
		this.leftAssociative = leftAssociative;
		this.symbol = symbol;
		this.precedence = precedence;
		this.operandCount = 2;
	}

	/**
	 * protected custom operator constructor
	 * @param symbol
	 * @param leftAssociative whether the operator is left or right associative
	 * @param precedence precedence of the operator
	 * @param operandCount number of parameters. Only 1 or 2 are supported
	 */
	protected CustomOperator(final String symbol, final boolean leftAssociative, final int precedence, int operandCount) {
		this.leftAssociative = leftAssociative;
		this.symbol = symbol;
		this.precedence = precedence;
		// Any operandCount other than 1 becomes 2; for example, 0 or 3 both give a binary
		// operator.
		this.operandCount = operandCount == 1 ? 1 : 2;
	}

	/**
	 * creates a left associative operator with 2 parameters and specified precedence
	 * @param symbol
	 * @param precedence
	 */
	protected CustomOperator(final String symbol, final int precedence) {
		this.leftAssociative = true;
		this.symbol = symbol;
		this.precedence = precedence;
		this.operandCount = 2;
	}

	/**
	 * creates a left associative operator with 2 parameters and precedence 1
	 * @param symbol
	 */
	protected CustomOperator(final String symbol) {
		this.leftAssociative = true;
		this.symbol = symbol;
		this.precedence = 1;
		this.operandCount = 2;
	}
	/**
	 * values holds operandCount entries: one for a unary operator, two for a binary one.
	 */
	protected abstract double applyOperation(final double[] values);
}

package org.renvimex.datamodule.math;

/**
 * Implemented by the object that ExpressionBuilder.build() returns.
 */
public interface Calculable {
	
	/**
	 * calculates the result of the expression
	 * with the variables given in the <code>ExpressionBuilder</code>
	 * @return the result of the expression
	 */
	double calculate();
	
	/**
	 * set a variable value.
	 * @param variableName the name of the variable
	 * @param variableValue the value of the variable
	 */
	void setVariable(String variableName, double variableValue);
	
	/**
	 * calculation with the given variable values
	 * @param variableValues the values of all variables
	 * @return the result of the expression
	 */
	double calculate(double... variableValues);
	
	/**
	 * get the String representation of this expression
	 * @return String representation of this expression
	 */
	String getExpression();
}

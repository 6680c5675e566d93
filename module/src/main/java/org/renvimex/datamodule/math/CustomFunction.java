/*
 * Base for functions an expression may call, each carrying a name, an arity and the computation in
 * applyFunction.
 */
package org.renvimex.datamodule.math;

/**
 * abstract base class to add custom functions to the Expressionbuilder
 */
public abstract class CustomFunction {
	final int arity;
	final String name;

	/**
	 * No name check here; Check passes -1 for functions accepting any number of arguments.
	 */
	protected CustomFunction(final String name, final int numArguments) {
		this.arity = numArguments;
		this.name = name;
	}
	
    /**
     * Arity is fixed at one; an empty name throws from charAt before the letter check.
     */
    protected CustomFunction(final String name) throws InvalidCustomFunctionException {
        this.arity = 1;
        this.name = name;
        char c = name.charAt(0);
        if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
            throw new InvalidCustomFunctionException("functions have to start with a lowercase or uppercase character");
        }
    }
	
	public abstract double applyFunction(double... args);
}

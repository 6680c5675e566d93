/*
 * Evaluates the single command-line argument as an arithmetic expression and prints the result to
 * standard output; any other argument count prints a usage text to standard error instead.
 */
package org.renvimex.datamodule.math;

import org.renvimex.datamodule.data;

public class CommandlineInterpreter {
    public static void main(String[] args){
        // An unquoted expression containing spaces arrives as several arguments and also falls
        // into this branch.
        if(args.length != 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("Commandline Expression Parser\n\nExample: \n");
            sb.append("java -jar exp4j.jar \"2.12 * log(23) * (12 - 4)\"\n\n");
            sb.append("written by someone@mail.example");
            System.err.println(sb.toString());
        } else {
            String expressionString = args[0];
            // The value is computed and printed; parse and unknown-function errors are
            // reported.
            try {
				System.out.println(new ExpressionBuilder(expressionString)
				    .build()
				    .calculate());
			} catch (UnparsableExpressionException e) {
				data.printStackTrace(e);
			} catch (UnknownFunctionException e) {
				data.printStackTrace(e);
			}
        }
    }
}

package org.renvimex.datamodule.math;

import java.util.ArrayList;
import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.definition.EquationDef;

public class Check {
    
    /**
     * Checks an equation that may use no variables besides the constants (tags are written as
     * adr(tag) or alias(tag)).
     * @return empty string if everything is fine or error message
     */
    public static String checkEquationString(final String expression, final boolean allowEmptyExpression, final boolean insertCallback) {
        return checkEquationString(expression, allowEmptyExpression, new ArrayList<String>(), insertCallback);
    }

    /**
     * As {@link #checkEquationString(String, boolean, ArrayList, boolean)}, and the equation may
     * also call the given functions (functions of the view's script) with any number of
     * arguments.
     * @return empty string if everything is fine or error message
     */
    public static String checkEquationString(final String expression, final boolean allowEmptyExpression, final ArrayList<String> variableNames, final java.util.Collection<String> functionNames, final boolean insertCallback) {
        final List<CustomFunction> extra = new ArrayList<CustomFunction>();
        if (functionNames != null) {
            for (final String name : functionNames) {
                if (name != null && !name.isEmpty() && Character.isLetter(name.charAt(0)) && !variableNames.contains(name)) {
                    extra.add(new CustomFunction(name, -1) {
                        @Override
                        public final double applyFunction(double... values) {
                            return 1;
                        }
                    });
                }
            }
        }
        return checkEquationString(expression, allowEmptyExpression, variableNames, insertCallback, extra);
    }

    /**
     * Check equation string
     * @param expression
     * @param allowEmptyExpression
     * @param variableNames
     * @param insertCallback
     * @return empty string if everything is fine or error message 
     */
    public static String checkEquationString(final String expression, final boolean allowEmptyExpression, final ArrayList<String> variableNames, final boolean insertCallback) {
        return checkEquationString(expression, allowEmptyExpression, variableNames, insertCallback, new ArrayList<CustomFunction>());
    }

    private static String checkEquationString(final String expression, final boolean allowEmptyExpression, final ArrayList<String> variableNames, final boolean insertCallback, final List<CustomFunction> extraFunctions) {
        String result = "";
        if (allowEmptyExpression && (expression == null || expression.trim().isEmpty())) {
            return result;
        }
        try {
            // The expression is only checked, never used for a real value. Every operand is
            // replaced or set to a dummy so that only the syntax and the names are tested.
            String exp = expression;
            
            // replace all adr(...) or alias(...) arguments with "myscadatag"
                exp = replaceFunctionArgs(exp, "adr");
                exp = replaceFunctionArgs(exp, "alias");
            
            // replace all hex numbers by 1
            exp = exp.replaceAll("0(x|X)[0-9a-fA-F]+", "1");
            
            // replace all binary numbers by 1
            exp = exp.replaceAll("0(b|B)[0-1]+", "1");
            
            // build variable name array
            String[] vnames = new String[variableNames.size() + ProjectData.equation_konstant.length + ProjectData.renvimexReservedWords.length + ((insertCallback) ? 1 : 0) ];
            int idx = 0;
            
            // very special one
            if(insertCallback) {
                vnames[idx++] = "tag";
            }
            // special equation name konstants
            for (final String konst : ProjectData.equation_konstant) {
                vnames[idx++] = konst;
            }
            
            // add all given variable names
            for(final String vn : variableNames) {
                vnames[idx++] = vn;
            }
            // add all renvimex reserved words
            for(final String s : ProjectData.renvimexReservedWords) {
                vnames[idx++] = s;
            }

            final String expr = exp;
            
            // check custom functions
            List<CustomFunction> functions = new ArrayList<CustomFunction>();
            // A stub function is made only when the name is not among the built-in functions
            // (case-insensitive) and is not a variable name (case-sensitive, see contains). The
            // same rule repeats for the next two lists.
            for (final String function : EquationDef.Functions) {
                boolean custCreate = true;
                // do not add manually defined functions from ProjectData
                for (final String a : ProjectData.equation_buildInFunctions) {
                    if(a.equalsIgnoreCase(function))
                        custCreate = false;
                }
                // is function name also defined as variable?
                if(contains(function, vnames)) {
                    custCreate = false;
                }
                
                if(custCreate) {
                    functions.add(createCustomFunction(function));
                }
            }
            for (final String function : EquationDef.Trigonometric) {
                boolean custCreate = true;
                // do not add manually defined functions from ProjectData
                for (final String a : ProjectData.equation_buildInFunctions) {
                    if(a.equalsIgnoreCase(function))
                        custCreate = false;
                }
                // is function name also defined as variable?
                if(contains(function, vnames)) {
                    custCreate = false;
                }
                
                if(custCreate) {
                    functions.add(createCustomFunction(function));
                }
            }
            for (final String function : EquationDef.Versine) {
                boolean custCreate = true;
                // do not add manually defined functions from ProjectData
                for (final String a : ProjectData.equation_buildInFunctions) {
                    if(a.equalsIgnoreCase(function))
                        custCreate = false;
                }
                // is function name also defined as variable?
                if(contains(function, vnames)) {
                    custCreate = false;
                }
                
                if(custCreate) {
                    functions.add(createCustomFunction(function));
                }
            }
            
            // create operations
            final List<CustomOperator> operators = new ArrayList<CustomOperator>();
            operators.add(createBinaryOperator("<<"));
            operators.add(createBinaryOperator(">>"));
            operators.add(createBinaryOperator("&&"));
            operators.add(createUnaryOperator("!"));
            operators.add(createBinaryOperator("**"));
            // Unlike the others, this unary operator is created right associative.
            operators.add(new CustomOperator("°", false, 4, 1) {
                @Override
                protected final double applyOperation(double[] values) {
                    return 0;
                }
            });
            operators.add(createBinaryOperator("&"));
            operators.add(createBinaryOperator("|"));
            operators.add(createBinaryOperator("="));
            operators.add(createBinaryOperator("=="));
            operators.add(createBinaryOperator("!="));
            operators.add(createUnaryOperator("¬"));
            operators.add(createBinaryOperator("<"));
            operators.add(createBinaryOperator(">"));
            operators.add(createBinaryOperator("<="));
            operators.add(createBinaryOperator(">="));
            operators.add(createBinaryOperator("||"));
            
            // build formula
            final Calculable calculable = new ExpressionBuilder(expr)
                .withCustomFunctions(functions)
                .withCustomFunctions(extraFunctions)
                .withVariableNames(vnames)
                .withOperations(operators)
                .withCustomFunction(createCustomFunction("adr"))
                .withCustomFunction(createCustomFunction("alias"))
                .build();
            
            // Every dummy value is 1, so calculate() only has to run without error.
            calculable.setVariable("myscadatag", 1);
            
            if(insertCallback) {
                calculable.setVariable("tag", 1);
            }
            
            // set default variables
            calculable.setVariable("pi", 1);
            calculable.setVariable("phi", 1);
            calculable.setVariable("pi_2", 1);
            calculable.setVariable("tau", 1);
            calculable.setVariable("pi_4", 1);
            calculable.setVariable("sqrt2", 1);
            calculable.setVariable("e", 1);
            calculable.setVariable("log2e", 1);
            calculable.setVariable("log10e", 1);
            calculable.setVariable("ln2", 1);
            calculable.setVariable("ln10", 1);
            
            // set all given variable names to one
            for(final String vn : variableNames) {
                calculable.setVariable(vn, 1);
            }
            // set all given variable names to one again
            for(final String s : variableNames) {
                calculable.setVariable(s, 1);
            }
            
            // test formula
            calculable.calculate();
            
        } catch (Exception ee) {
            result = ee.getMessage();
        }
        
        return result;
    }
    
    /**
     * Exact, case-sensitive match.
     */
    private static boolean contains(final String s, final String[] vars) {
        for (String v : vars) {
            if(v.equals(s))
                return true;
        }
        return false;
    }

    // replaces the arguments of every functionName(...) call by myscadatag
    private static String replaceFunctionArgs(String exp, final String functionName) {
        // The search is case-insensitive, but the rebuilt call always uses the lowercase name. For
        // example, "ADR(x)" becomes "adr(myscadatag)".
        String fName = functionName + "(";
        String rs = exp;
        
        int idx = exp.toLowerCase().indexOf(fName);
        while (idx >= 0) {
            if (idx >= 0) {
                // The first ")" after the call ends the argument, so a nested call inside the
                // argument is cut at its own ")".
                int i2 = exp.indexOf(")", idx);
                if(i2 > 0) {
                    exp = rs = exp.substring(0, idx) + fName + "myscadatag" + exp.substring(i2, exp.length());
                    // The search continues after the start of the rewritten call, so the same call
                    // is not matched again.
                    idx = exp.toLowerCase().indexOf(fName, idx + 1);
                } else {
                    // at this point we can only break because otherwise it will result in a endless loop
                    break;
                }
            }
        }
        return rs;
    }

    /**
     * Returns a one-argument stub that always yields 1. If the name does not start with an ASCII
     * letter, the error is logged and null is returned.
     */
    private static CustomFunction createCustomFunction(final String name) {
        CustomFunction c = null;
        try {
            c = new CustomFunction(name) {
                @Override
                public final double applyFunction(double[] values) {
                    return 1;
                }
            };
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return c;
    }
    
    /**
     * Stub for a two-operand, left-associative operator with precedence 4; its value is always 0.
     */
    private static CustomOperator createBinaryOperator(final String name) {
        return new CustomOperator(name, true, 4, 2) {
            @Override
            protected final double applyOperation(double[] values) {
                return 0;
            }
        };
    }
    
    private static CustomOperator createUnaryOperator(final String name) {
        return new CustomOperator(name, true, 4, 1) {
            @Override
            protected final double applyOperation(double[] values) {
                return 0;
            }
        };
    }
}

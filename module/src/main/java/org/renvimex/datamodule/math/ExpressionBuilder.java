/*
 * The builder collects custom functions, custom operators, variable names and preset values, and
 * build() runs two passes over the text. tokenize classifies each run of characters by whether an
 * operand or an operator is expected at that point. toRpn reorders the tokens with an operator
 * stack, counts function arguments and checks brackets and arity. The resulting RpnCalculable
 * copies the builder's maps and names, so with* calls made after build do not reach it, and it
 * evaluates the stored token list on a value stack on every calculate call. Malformed text is
 * reported by build; unset variables and division by zero only show up at calculation.
 */
package org.renvimex.datamodule.math;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link Calculable} from an expression text such as "2.12 * log(23) * (12 - 4)".
 * Known: numbers (with optional exponent), the declared variables (and the constants pi and e),
 * the operators + - * / % ^ (right associative) with unary + and -, brackets, the built-in
 * functions (abs, acos, asin, atan, cbrt, ceil, cos, cosh, exp, expm1, floor, log, log10, log2,
 * log1p, sin, sinh, sqrt, tan, tanh, sign, round, pow, atan2, min, max), and the custom functions
 * and operators given to the builder (a custom function of negative arity takes any number of
 * arguments). Function arguments are separated by commas. The text is
 * turned into reverse Polish notation once (shunting-yard) and evaluated on each calculate().
 */
public class ExpressionBuilder {

    private final String expression;
    private final Map<String, CustomFunction> customFunctions = new HashMap<String, CustomFunction>();
    private final Map<String, CustomOperator> customOperators = new LinkedHashMap<String, CustomOperator>();
    private final List<String> variableNames = new ArrayList<String>();

    public ExpressionBuilder(String expression) {
        // A null expression is treated as empty, which build then rejects as an empty expression.
        this.expression = expression == null ? "" : expression;
    }

    public ExpressionBuilder withCustomFunction(CustomFunction function) {
        if (function != null && function.name != null) {
            // A later function with the same name replaces the earlier one. Because custom names
            // are checked first, a custom "max" overrides the built-in one both in its arity and
            // at evaluation.
            customFunctions.put(function.name, function);
        }
        return this;
    }

    public ExpressionBuilder withCustomFunctions(Collection<CustomFunction> functions) {
        if (functions != null) {
            for (CustomFunction f : functions) {
                withCustomFunction(f);
            }
        }
        return this;
    }

    public ExpressionBuilder withOperation(CustomOperator operator) {
        if (operator != null && operator.symbol != null && !operator.symbol.isEmpty()) {
            // Insertion order is kept; a later operator with the same symbol replaces the earlier
            // one.
            customOperators.put(operator.symbol, operator);
        }
        return this;
    }

    public ExpressionBuilder withOperations(Collection<CustomOperator> operators) {
        if (operators != null) {
            for (CustomOperator o : operators) {
                withOperation(o);
            }
        }
        return this;
    }

    public ExpressionBuilder withVariableNames(String... names) {
        if (names != null) {
            for (String n : names) {
                // Duplicates are skipped, so a name keeps the position of its first declaration;
                // that position decides which argument of calculate(double...) sets it.
                if (n != null && !variableNames.contains(n)) {
                    variableNames.add(n);
                }
            }
        }
        return this;
    }

    public ExpressionBuilder withVariable(String name, double value) {
        withVariableNames(name);
        // The preset is copied into each calculable made by build, where setVariable or a
        // positional calculate argument can overwrite it.
        presetValues.put(name, value);
        return this;
    }

    private final Map<String, Double> presetValues = new HashMap<String, Double>();

    // ------------------------------------------------------------------ tokens

    private enum Kind { NUMBER, VARIABLE, FUNCTION, OPERATOR, LEFT, RIGHT, COMMA }

    private static final class Token {
        final Kind kind;
        final String text;
        final double number;
        /** operator: arity 1 or 2, precedence, associativity; function: argument count */
        int arity;
        /**
         * Precedence levels used here: 1 for binary + and -, 3 for * / %, 4 for unary prefix + and
         * -, 5 for ^; custom operators bring their own.
         */
        int precedence;
        boolean leftAssociative = true;

        Token(Kind kind, String text, double number) {
            this.kind = kind;
            this.text = text;
            this.number = number;
        }
    }

    private static final String[] BUILTIN_1 = {"abs", "acos", "asin", "atan", "cbrt", "ceil", "cos", "cosh", "exp", "expm1",
        "floor", "log", "log10", "log2", "log1p", "sin", "sinh", "sqrt", "tan", "tanh", "sign", "round"};
    private static final String[] BUILTIN_2 = {"pow", "atan2", "min", "max"};

    private boolean isFunctionName(String name) {
        return customFunctions.containsKey(name) || Arrays.asList(BUILTIN_1).contains(name) || Arrays.asList(BUILTIN_2).contains(name);
    }

    private int functionArity(String name) {
        CustomFunction f = customFunctions.get(name);
        if (f != null) {
            return f.arity;
        }
        // A name not registered as a custom function counts as built-in, with two arguments for
        // the BUILTIN_2 names and one for the rest.
        return Arrays.asList(BUILTIN_2).contains(name) ? 2 : 1;
    }

    private boolean isVariableName(String name) {
        // pi and e are always variables, and declared variables win over functions in tokenize, so
        // "e(2)" is read as the variable e followed by a bracket and fails with a missing
        // operator.
        return variableNames.contains(name) || "pi".equals(name) || "e".equals(name);
    }

    private static boolean isOperatorChar(char c) {
        // Any character that is not a letter, digit, whitespace, bracket, comma, underscore or dot
        // reaches matchOperator.
        return !Character.isLetterOrDigit(c) && !Character.isWhitespace(c) && c != '(' && c != ')' && c != ',' && c != '_' && c != '.';
    }

    /**
     * Longest operator symbol (custom or built-in) starting at pos, or null.
     */
    private String matchOperator(String s, int pos) {
        String best = null;
        for (String sym : customOperators.keySet()) {
            // The longest matching custom symbol wins: with a custom "**" registered, "2**3"
            // yields "**" rather than "*".
            if (s.startsWith(sym, pos) && (best == null || sym.length() > best.length())) {
                best = sym;
            }
        }
        char c = s.charAt(pos);
        // Built-in single characters are used only when no custom symbol matches, so a custom "-"
        // replaces the built-in minus in both binary and unary use.
        if (best == null && "+-*/%^".indexOf(c) >= 0) {
            best = String.valueOf(c);
        }
        return best;
    }

    private List<Token> tokenize() throws UnparsableExpressionException, UnknownFunctionException {
        List<Token> tokens = new ArrayList<Token>();
        String s = expression;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            Token last = tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
            // An operand is expected at the start, after "(" or ",", and after an operator that is
            // not postfix. In "3 - -2" the second "-" follows a binary operator and so becomes
            // unary. After a postfix custom "!" in "5! + 1", the "+" is binary.
            boolean operandExpected = last == null
                    || (last.kind == Kind.OPERATOR && !isPostfix(last, tokens.size() > 1 ? tokens.get(tokens.size() - 2) : null))
                    || last.kind == Kind.LEFT || last.kind == Kind.COMMA;
            // A number may start with a digit or with a dot followed by a digit, as in ".5".
            if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int start = i;
                // Digits and dots are taken greedily, so "1.2.3" is one run that parseDouble
                // rejects as an invalid number.
                while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                    i++;
                }
                // The exponent is consumed only when digits follow: "2E+3" gives 2000, but in "2e"
                // the e is left over and then fails as a missing operator before 'e'.
                if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                    int j = i + 1;
                    if (j < s.length() && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
                        j++;
                    }
                    if (j < s.length() && Character.isDigit(s.charAt(j))) {
                        i = j;
                        while (i < s.length() && Character.isDigit(s.charAt(i))) {
                            i++;
                        }
                    }
                }
                String num = s.substring(start, i);
                double v;
                try {
                    v = Double.parseDouble(num);
                } catch (NumberFormatException ex) {
                    throw new UnparsableExpressionException("Invalid number '" + num + "' at position " + (start + 1));
                }
                // The number is parsed before the position check, so a malformed number is
                // reported as invalid rather than as misplaced.
                if (!operandExpected) {
                    throw new UnparsableExpressionException("Missing operator before '" + num + "' at position " + (start + 1));
                }
                tokens.add(new Token(Kind.NUMBER, num, v));
            } else if (Character.isLetter(c) || c == '_') {
                int start = i;
                // Names may contain digits, underscores and dots, so "tag.value1" is a single
                // name.
                while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.')) {
                    i++;
                }
                String name = s.substring(start, i);
                int j = i;
                // Whitespace is skipped only for the look-ahead, so "sin (x)" is still a call.
                while (j < s.length() && Character.isWhitespace(s.charAt(j))) {
                    j++;
                }
                boolean call = j < s.length() && s.charAt(j) == '(';
                if (!operandExpected) {
                    throw new UnparsableExpressionException("Missing operator before '" + name + "' at position " + (start + 1));
                }
                if (call && !isVariableName(name)) {
                    if (!isFunctionName(name)) {
                        throw new UnknownFunctionException("Unknown function '" + name + "' at position " + (start + 1));
                    }
                    Token t = new Token(Kind.FUNCTION, name, 0);
                    t.arity = functionArity(name);
                    tokens.add(t);
                } else if (isVariableName(name)) {
                    tokens.add(new Token(Kind.VARIABLE, name, 0));
                } else if (isFunctionName(name)) {
                    // For example "sin + 1", a function name used without a bracket.
                    throw new UnparsableExpressionException("Function '" + name + "' without arguments at position " + (start + 1));
                } else {
                    throw new UnparsableExpressionException("Unknown variable '" + name + "' at position " + (start + 1));
                }
            } else if (c == '(') {
                // "(" right after an operand is rejected, as in "2(3)", unless that operand is a
                // function name. last cannot be null here because a null last means an operand is
                // expected.
                if (!operandExpected && last.kind != Kind.FUNCTION) {
                    throw new UnparsableExpressionException("Missing operator before '(' at position " + (i + 1));
                }
                tokens.add(new Token(Kind.LEFT, "(", 0));
                i++;
            } else if (c == ')') {
                // Closing brackets and commas are not checked here; toRpn checks where they stand.
                tokens.add(new Token(Kind.RIGHT, ")", 0));
                i++;
            } else if (c == ',') {
                tokens.add(new Token(Kind.COMMA, ",", 0));
                i++;
            } else if (isOperatorChar(c)) {
                String sym = matchOperator(s, i);
                if (sym == null) {
                    throw new UnparsableExpressionException("Unknown operator '" + c + "' at position " + (i + 1));
                }
                Token t = new Token(Kind.OPERATOR, sym, 0);
                CustomOperator co = customOperators.get(sym);
                if (co != null) {
                    t.arity = co.operandCount;
                    t.precedence = co.precedence;
                    t.leftAssociative = co.leftAssociative;
                    // A binary custom operator needs a left operand. A unary custom operator is
                    // accepted in both positions and later acts as prefix or postfix.
                    if (t.arity == 2 && operandExpected) {
                        throw new UnparsableExpressionException("Missing operand before '" + sym + "' at position " + (i + 1));
                    }
                } else if (operandExpected) {
                    // Built-in unary + and - are right-associative with precedence 4, binding
                    // looser than ^, so "-2^2" becomes "2 2 ^ -" and gives -4.
                    if (!sym.equals("-") && !sym.equals("+")) {
                        throw new UnparsableExpressionException("Missing operand before '" + sym + "' at position " + (i + 1));
                    }
                    t.arity = 1;
                    t.precedence = 4;
                    t.leftAssociative = false;
                } else {
                    t.arity = 2;
                    switch (sym) {
                        case "+":
                        case "-":
                            t.precedence = 1;
                            break;
                        case "^":
                            t.precedence = 5;
                            t.leftAssociative = false;
                            break;
                        // Covers * / %. The right-associative ^ makes "2^3^2" equal 2^9 = 512.
                        default:
                            t.precedence = 3;
                    }
                }
                tokens.add(t);
                // Advances by the full symbol, so a two-character custom operator is consumed in
                // one step.
                i += sym.length();
            } else {
                throw new UnparsableExpressionException("Unexpected character '" + c + "' at position " + (i + 1));
            }
        }
        return tokens;
    }

    /**
     * Postfix operators: a unary custom operator that stands after its operand is applied at once.
     */
    private static boolean isPostfix(Token t, Token previous) {
        // A unary operator counts as postfix when it comes right after a number, a variable or
        // ")", as with a custom "!" in "5!".
        return t.kind == Kind.OPERATOR && t.arity == 1 && previous != null
                && (previous.kind == Kind.NUMBER || previous.kind == Kind.VARIABLE || previous.kind == Kind.RIGHT);
    }

    private List<Token> toRpn(List<Token> tokens) throws UnparsableExpressionException {
        List<Token> out = new ArrayList<Token>();
        Deque<Token> stack = new ArrayDeque<Token>();
        // argument counts of the open function calls
        Deque<int[]> argCounts = new ArrayDeque<int[]>();
        Token previous = null;
        for (Token t : tokens) {
            switch (t.kind) {
                case NUMBER:
                case VARIABLE:
                    out.add(t);
                    break;
                case FUNCTION:
                    stack.push(t);
                    break;
                case COMMA:
                    // A comma closes the current argument by moving pending operators out down to
                    // the nearest "(".
                    while (!stack.isEmpty() && stack.peek().kind != Kind.LEFT) {
                        out.add(stack.pop());
                    }
                    // A comma outside every bracket leaves the stack without "(" and is rejected.
                    if (stack.isEmpty() || argCounts.isEmpty()) {
                        throw new UnparsableExpressionException("Misplaced ',' in expression");
                    }
                    argCounts.peek()[0]++;
                    break;
                case OPERATOR:
                    // A postfix operator's operand is already in the output, so the operator goes
                    // straight after it.
                    if (isPostfix(t, previous)) {
                        out.add(t);
                        break;
                    }
                    // Only binary operators pop. A left-associative one also pops equal
                    // precedence, so "8-3-2" gives (8-3)-2 = 3; a right-associative one pops only
                    // strictly higher precedence. The loop stops at "(" and at function tokens.
                    while (t.arity == 2 && !stack.isEmpty() && stack.peek().kind == Kind.OPERATOR) {
                        // a prefix operator binds to what follows, so it pops nothing
                        Token top = stack.peek();
                        if ((t.leftAssociative && t.precedence <= top.precedence) || (!t.leftAssociative && t.precedence < top.precedence)) {
                            out.add(stack.pop());
                        } else {
                            break;
                        }
                    }
                    stack.push(t);
                    break;
                case LEFT:
                    boolean isCall = previous != null && previous.kind == Kind.FUNCTION;
                    stack.push(t);
                    // Each bracket gets its own counter: a call starts at 1, counting its first
                    // argument, and each comma adds one; a plain grouping bracket starts at -1.
                    argCounts.push(new int[]{isCall ? 1 : -1});
                    break;
                case RIGHT:
                    while (!stack.isEmpty() && stack.peek().kind != Kind.LEFT) {
                        out.add(stack.pop());
                    }
                    if (stack.isEmpty()) {
                        throw new UnparsableExpressionException("Mismatched parentheses in expression");
                    }
                    stack.pop();
                    int[] count = argCounts.pop();
                    // "f()" has no argument, so its count is set to 0; a custom function of arity
                    // 0 then matches, while "sin()" fails the arity check.
                    if (previous != null && previous.kind == Kind.LEFT) {
                        count[0] = 0;
                    }
                    if (!stack.isEmpty() && stack.peek().kind == Kind.FUNCTION) {
                        Token f = stack.pop();
                        // The variadic case fixes the arity in this build's token: with a custom
                        // "sum" of arity -1, "sum(1,2,3)" stores 3.
                        if (f.arity < 0) {
                            // a function taking any number of arguments
                            f.arity = count[0];
                        } else if (count[0] != f.arity) {
                            throw new UnparsableExpressionException("Function '" + f.text + "' takes " + f.arity
                                    + " argument(s), " + count[0] + " given");
                        }
                        out.add(f);
                    } else if (count[0] > 1) {
                        throw new UnparsableExpressionException("Misplaced ',' in expression");
                    } else if (previous != null && previous.kind == Kind.LEFT) {
                        throw new UnparsableExpressionException("Empty parentheses in expression");
                    }
                    break;
                default:
                    break;
            }
            previous = t;
        }
        while (!stack.isEmpty()) {
            Token t = stack.pop();
            // A "(" or function left here was never closed; a stray ")" was already caught when it
            // arrived.
            if (t.kind == Kind.LEFT || t.kind == Kind.FUNCTION) {
                throw new UnparsableExpressionException("Mismatched parentheses in expression");
            }
            out.add(t);
        }
        // check that the expression leaves exactly one value
        int depth = 0;
        // Replays the evaluation stack on sizes only: each operand adds 1, and each operator or
        // function of arity n takes n and adds 1. "2 3 +" runs 1, 2, 1 and passes. "(1,2)" leaves
        // "1 2" with depth 2 and fails.
        for (Token t : out) {
            switch (t.kind) {
                case NUMBER:
                case VARIABLE:
                    depth++;
                    break;
                case OPERATOR:
                case FUNCTION:
                    int n = t.arity;
                    if (depth < n) {
                        throw new UnparsableExpressionException("Missing operand for '" + t.text + "'");
                    }
                    depth = depth - n + 1;
                    break;
                default:
                    break;
            }
        }
        if (depth != 1) {
            throw new UnparsableExpressionException(out.isEmpty() ? "Empty expression" : "Invalid expression '" + expression + "'");
        }
        return out;
    }

    /**
     * Parses the expression.
     */
    public Calculable build() throws UnknownFunctionException, UnparsableExpressionException {
        // Each call tokenizes again and returns an independent calculable.
        List<Token> rpn = toRpn(tokenize());
        return new RpnCalculable(rpn);
    }

    private final class RpnCalculable implements Calculable {

        private final List<Token> rpn;
        /**
         * Holds values across calls: setVariable and calculate(double...) overwrite entries, and
         * later plain calculate() calls reuse them.
         */
        private final Map<String, Double> values = new HashMap<String, Double>();
        private final Map<String, CustomFunction> functions = new HashMap<String, CustomFunction>(customFunctions);
        private final Map<String, CustomOperator> operators = new HashMap<String, CustomOperator>(customOperators);
        private final List<String> names = new ArrayList<String>(variableNames);

        RpnCalculable(List<Token> rpn) {
            this.rpn = rpn;
            values.put("pi", Math.PI);
            values.put("e", Math.E);
            // Presets are applied after the constants, so a preset named "pi" replaces Math.PI.
            values.putAll(presetValues);
        }

        @Override
        public void setVariable(String variableName, double variableValue) {
            values.put(variableName, variableValue);
        }

        @Override
        public double calculate(double... variableValues) {
            if (variableValues != null) {
                // Values are assigned by position in declaration order. Extra values are ignored,
                // and with fewer values the remaining variables keep their preset or last value:
                // with names [x, y], calculate(2) sets only x.
                for (int i = 0; i < variableValues.length && i < names.size(); i++) {
                    values.put(names.get(i), variableValues[i]);
                }
            }
            return calculate();
        }

        @Override
        public double calculate() {
            Deque<Double> stack = new ArrayDeque<Double>();
            for (Token t : rpn) {
                switch (t.kind) {
                    case NUMBER:
                        stack.push(t.number);
                        break;
                    case VARIABLE:
                        Double v = values.get(t.text);
                        if (v == null) {
                            // A declared variable that has neither a preset nor a set value fails
                            // only here, at calculation.
                            throw new IllegalArgumentException("No value has been set for the variable '" + t.text + "'");
                        }
                        stack.push(v);
                        break;
                    case OPERATOR: {
                        double[] args = pop(stack, t.arity);
                        CustomOperator co = operators.get(t.text);
                        // The custom operator is looked up first, so a custom symbol that equals a
                        // built-in one also replaces it at evaluation.
                        stack.push(co != null ? co.applyOperation(args) : builtinOperator(t.text, args));
                        break;
                    }
                    case FUNCTION: {
                        double[] args = pop(stack, t.arity);
                        CustomFunction cf = functions.get(t.text);
                        stack.push(cf != null ? cf.applyFunction(args) : builtinFunction(t.text, args));
                        break;
                    }
                    default:
                        break;
                }
            }
            // The depth check in toRpn ensures that exactly one value remains here.
            return stack.pop();
        }

        private double[] pop(Deque<Double> stack, int n) {
            double[] args = new double[n];
            // Filling from the end makes args[0] the leftmost operand: for "8 2 /" the 2 goes to
            // args[1] and the 8 to args[0], giving 4.
            for (int i = n - 1; i >= 0; i--) {
                args[i] = stack.pop();
            }
            return args;
        }

        @Override
        public String getExpression() {
            return expression;
        }

        @Override
        public String toString() {
            return expression;
        }
    }

    private static double builtinOperator(String op, double[] a) {
        if (a.length == 1) {
            // Only built-in unary + and - reach this branch; "-" negates and "+" returns its
            // operand.
            return op.equals("-") ? -a[0] : a[0];
        }
        switch (op) {
            case "+":
                return a[0] + a[1];
            case "-":
                return a[0] - a[1];
            case "*":
                return a[0] * a[1];
            case "/":
                // Division by zero throws instead of giving Infinity, while "%" by zero follows
                // double arithmetic and gives NaN.
                if (a[1] == 0d) {
                    throw new ArithmeticException("Division by zero!");
                }
                return a[0] / a[1];
            case "%":
                return a[0] % a[1];
            case "^":
                return Math.pow(a[0], a[1]);
            default:
                throw new IllegalStateException("Unknown operator " + op);
        }
    }

    private static double builtinFunction(String name, double[] a) {
        switch (name) {
            case "abs": return Math.abs(a[0]);
            case "acos": return Math.acos(a[0]);
            case "asin": return Math.asin(a[0]);
            case "atan": return Math.atan(a[0]);
            case "cbrt": return Math.cbrt(a[0]);
            case "ceil": return Math.ceil(a[0]);
            case "cos": return Math.cos(a[0]);
            case "cosh": return Math.cosh(a[0]);
            case "exp": return Math.exp(a[0]);
            case "expm1": return Math.expm1(a[0]);
            case "floor": return Math.floor(a[0]);
            case "log": return Math.log(a[0]);
            case "log10": return Math.log10(a[0]);
            // Computed as a ratio of natural logarithms, so a result for an exact power of two may
            // differ in the last digit.
            case "log2": return Math.log(a[0]) / Math.log(2);
            case "log1p": return Math.log1p(a[0]);
            case "sin": return Math.sin(a[0]);
            case "sinh": return Math.sinh(a[0]);
            case "sqrt": return Math.sqrt(a[0]);
            case "tan": return Math.tan(a[0]);
            case "tanh": return Math.tanh(a[0]);
            // Gives -1, 0 or 1, keeping the sign of a zero and NaN for NaN.
            case "sign": return Math.signum(a[0]);
            // The long result is widened to double, and halves round upward, so round(-2.5) gives
            // -2.
            case "round": return Math.round(a[0]);
            case "pow": return Math.pow(a[0], a[1]);
            case "atan2": return Math.atan2(a[0], a[1]);
            case "min": return Math.min(a[0], a[1]);
            case "max": return Math.max(a[0], a[1]);
            default:
                throw new IllegalStateException("Unknown function " + name);
        }
    }
}

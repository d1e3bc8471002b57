/*
 * Base for SQL functions: a subclass keeps a name and an inclusive argument-count range, checks
 * the evaluated arguments with checkArguments and computes its value in evaluate.
 */
package RenneRix;

/**
 * An SQL function that the engine calls with its evaluated arguments.
 */
public abstract class BaseFunction {
    private final String name;
    private final int minArguments, maxArguments;

    /** returnType is a java.sql.Types value. */
    protected BaseFunction(String name, int returnType, int minArguments, int maxArguments) {
        this.name = name;
        this.minArguments = minArguments;
        this.maxArguments = maxArguments;
    }

    /**
     * context is the current row, and params holds the arguments already evaluated, in the order
     * written in the SQL.
     */
    public abstract Object evaluate(EvalContext context, Object[] params) throws Exception;

    protected void checkArguments(Object[] params) throws Exception {
        // Both bounds are inclusive: with 2 and 2, exactly two arguments pass.
        if (params.length < minArguments || params.length > maxArguments) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("%s takes %d to %d arguments."), name, minArguments, maxArguments);
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}

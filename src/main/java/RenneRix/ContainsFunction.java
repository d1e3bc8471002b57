/*
 * Implements a SQL CONTAINS function that returns integer 1 when the second argument's string form
 * occurs in the first's, and 0 otherwise; a null first argument gives 0, and a null second one
 * throws.
 */
package RenneRix;

import java.sql.Types;

public class ContainsFunction extends BaseFunction {

    public ContainsFunction() {
        super("CONTAINS", Types.INTEGER, 1, 3);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] params) throws Exception {
        checkArguments(params);
        if (isNull(params[0])) {
            return 0;
        }
        if (isNull(params[1])) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("The parameter is not a valid value."));
        }
        return ValueUtil.asString(params[0], null).indexOf(ValueUtil.asString(params[1], null)) >= 0 ? 1 : 0;
    }
}

/*
 * Collects the operations of one JsonCommon task in two parallel lists, so index i of
 * getOperations pairs with index i of getInputs. append always adds to both lists together and
 * returns this for chaining.
 */
package com.privirio.json.operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of one JsonCommon task, each with its input, in append order.
 */
public class OperationBuilder {

    private List<ITaskOperation> operations = new ArrayList<ITaskOperation>();

    private List<Object> inputs = new ArrayList<Object>();

    public OperationBuilder append(ITaskOperation op, Object input) {
        operations.add(op);
        inputs.add(input);
        return this;
    }

    public List<ITaskOperation> getOperations() {
        return operations;
    }

    public List<Object> getInputs() {
        return inputs;
    }
}

/*
 * Ternary choice node holding a test, a true branch and a false branch.
 * BooleanType.selectConditionalType fixes the result type from all three child types at
 * construction. evaluate runs the test and then only the chosen branch, casting that branch's
 * value to the common result type. Traversal visits this node, then the test, true and false
 * children in that order, and stops when a visit returns false.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.TypeException;

public class ConditionalNode extends ExpressionNode {
    private ExpressionNode testNode;
    private ExpressionNode trueNode;
    private ExpressionNode falseNode;

    public ConditionalNode(ExpressionNode newTestNode, ExpressionNode newTrueNode, ExpressionNode newFalseNode)
            throws TypeException {
        testNode = newTestNode;
        trueNode = newTrueNode;
        falseNode = newFalseNode;
        // A combination of types that the selection rule rejects makes the constructor throw
        // TypeException.
        selectResultType();
    }

    public ExpressionNode getTestNode() {
        return testNode;
    }

    public ExpressionNode getTrueNode() {
        return trueNode;
    }

    public ExpressionNode getFalseNode() {
        return falseNode;
    }

    protected void selectResultType() throws TypeException {
        resultType = BooleanType.selectConditionalType(testNode.getType(),
                trueNode.getType(), falseNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // A null test value makes the booleanValue call throw NullPointerException.
        Boolean testCondition = (Boolean)testNode.evaluate(context);
        if(testCondition.booleanValue()) {
            // Casting to resultType gives both branches the same result type even when their own
            // types differ.
            return resultType.cast(trueNode.evaluate(context), trueNode.getType());
        }
        return resultType.cast(falseNode.evaluate(context), falseNode.getType());
    }

    public boolean traverseDepthFirst(ExpressionVisitor visitor) throws ExpressionException {
        boolean continueTraversal = visitor.visitNode(this);
        if(continueTraversal && (testNode != null)) {
            continueTraversal = testNode.traverseDepthFirst(visitor);
        }
        if(continueTraversal && (trueNode != null)) {
            continueTraversal = trueNode.traverseDepthFirst(visitor);
        }
        if(continueTraversal && (falseNode != null)) {
            continueTraversal = falseNode.traverseDepthFirst(visitor);
        }
        return continueTraversal;
    }

    public String toString() {
        return "(" + testNode + ") ? (" + trueNode + ") : (" + falseNode + ")";
    }
}

/*
 * Builds small expression trees by hand from node constructors and evaluates them with a null
 * evaluation context, checking values, result types and type errors raised at construction. The
 * second test checks the short-circuit nodes: an operand that is evaluated passes its exception
 * on, and an operand the left side makes unnecessary is never evaluated. The helpers p and ev are
 * static so that TypeRulesTest can import and reuse them.
 */
package com.rendato.util.expression;

import static org.junit.jupiter.api.Assertions.*;

import com.rendato.util.expression.type.IntegerType;
import com.rendato.util.expression.type.TypeException;
import java.util.List;
import org.junit.jupiter.api.Test;

class ExpressionNodeTest {

    /**
     * Wraps a boxed literal in a PrimitiveNode; the node's expression type comes from the value's
     * class, so (short) 2 and 2 give different operand types.
     */
    static ExpressionNode p(Object value) throws TypeException {
        return new PrimitiveNode(value);
    }

    /**
     * A null context is passed, so the trees given here hold only literals and fixed objects.
     */
    static Object ev(ExpressionNode node) throws ExpressionException {
        return node.evaluate(null);
    }

    @Test
    void nodeTreesEvaluate() throws Exception {
        ExpressionNode sum = new AddNode(p((short) 2), p(3));
        assertEquals(5, ev(sum));
        assertSame(IntegerType.TYPE, sum.getType());
        assertEquals(4.5f, ev(new AddNode(p(2L), p(2.5f))));
        // Two int operands divide as integers, so 1 / 2 truncates to 0; one double operand, as on
        // the next line, gives 0.5.
        assertEquals(0, ev(new DivideNode(p(1), p(2))));
        assertEquals(0.5, ev(new DivideNode(p(1.0), p(2))));
        assertEquals(false, ev(new BitwiseAndNode(p(true), p(false))));
        assertEquals(4, ev(new BitwiseAndNode(p(6), p(12))));
        assertEquals(false, ev(new BooleanNotNode(p(true))));
        assertEquals(true, ev(new EqualsNode(p(true), p(true))));
        assertEquals(true, ev(new EqualsNode(p(1), p(1L))));
        assertEquals(true, ev(new GreaterThanNode(p(2.5), p(2))));
        assertEquals(7, ev(new ConditionalNode(p(false), p(6), p(7))));
        assertEquals(3, ev(new CastNode(new TypeNode(int.class), p(3.7))));
        // The cast keeps the low 16 bits: 40000 - 65536 = -25536.
        assertEquals((short) -25536, ev(new CastNode(new TypeNode(short.class), p(40000L))));
        ExpressionNode array = new ObjectNode(new int[] {4, 5, 6});
        assertEquals(6, ev(new ArrayIndexNode(array, p(2))));
        assertEquals(3, ev(new ArrayLengthNode(array)));
        assertEquals(true, ev(new TrueExpressionNode()));
        // ConditionalIfNode gives true when its first operand is false and otherwise gives the
        // second operand: false, false gives true, and true, false gives false.
        assertEquals(true, ev(new ConditionalIfNode(p(false), p(false))));
        assertEquals(false, ev(new ConditionalIfNode(new TrueExpressionNode(), p(false))));
        // A String ObjectNode prints as a quoted literal with its inner quote escaped, so the text
        // could be parsed back.
        assertEquals("\"a\\\"b\"", new ObjectNode("a\"b").toString());
        assertThrows(TypeException.class, () -> new AddNode(p(1), p(Boolean.TRUE)));
    }

    @Test
    void conditionalNodesPassErrorsAndNullsOn() throws Exception {
        // Integer division by zero throws ArithmeticException only when evaluated, so building
        // this tree succeeds.
        ExpressionNode fails = new EqualsNode(new DivideNode(p(1), p(0)), p(0));
        // a failed call yields null: "a".startsWith(null)
        ExpressionNode unknown = new MethodNode(String.class.getMethod("startsWith", String.class),
            new ObjectNode("a"), List.of(new ObjectNode(null)));
        ExpressionNode yes = new TrueExpressionNode();
        assertThrows(ArithmeticException.class, () -> ev(new ConditionalAndNode(yes, fails)));
        assertThrows(ArithmeticException.class, () -> ev(new ConditionalOrNode(p(false), fails)));
        assertThrows(ArithmeticException.class, () -> ev(new ConditionalIfNode(fails, p(true))));
        // The null that unknown yields, reached as ConditionalIfNode's right side, ends in a
        // NullPointerException instead of a null result.
        assertThrows(NullPointerException.class, () -> ev(new ConditionalIfNode(yes, unknown)));
        // the right side is still skipped when the left decides
        assertEquals(false, ev(new ConditionalAndNode(p(false), fails)));
        assertEquals(true, ev(new ConditionalOrNode(yes, fails)));
        assertEquals(true, ev(new ConditionalIfNode(p(false), fails)));
    }
}

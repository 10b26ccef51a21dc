package com.rendato.util.expression;

import static com.rendato.util.expression.ExpressionNodeTest.ev;
import static com.rendato.util.expression.ExpressionNodeTest.p;
import static org.junit.jupiter.api.Assertions.*;

import com.rendato.util.expression.parse.DefaultParseContext;
import com.rendato.util.expression.parse.ExpressionParser;
import com.rendato.util.expression.type.*;
import org.junit.jupiter.api.Test;

class TypeRulesTest {

    static ExpressionNode cast(Class target, Object value) throws TypeException {
        return new CastNode(new TypeNode(target), p(value));
    }

    static Object eval(String expression) throws Exception {
        return ExpressionParser.parse(expression, new DefaultParseContext()).evaluate(null);
    }

    @Test
    void promotionFollowsJava() throws Exception {
        assertSame(IntegerType.TYPE, new AddNode(p((byte) 1), p((byte) 2)).getType());
        assertEquals(40000, ev(new MultiplyNode(p((short) 200), p((short) 200))));
        assertEquals(Integer.MIN_VALUE, ev(new AddNode(p(Integer.MAX_VALUE), p(1))));
        assertEquals(1L << 40, ev(new BitwiseShiftLeftNode(p(1L), p(40))));
        assertEquals(256, ev(new BitwiseShiftLeftNode(p((byte) 1), p(8L))));
        assertEquals(-6, ev(new BitwiseNotNode(p((short) 5))));
        assertEquals(3.0f, ev(new SubtractNode(p(5), p(2.0f))));
        assertSame(DoubleType.TYPE, new AddNode(p(1.0f), p(1.0)).getType());
        assertEquals(true, ev(new LessThanNode(p(Long.MAX_VALUE - 1), p(Long.MAX_VALUE))));
        assertEquals(-1.5, ev(new NegateNode(p(1.5))));
        assertEquals(1.0f, ev(new RemainderNode(p(7.0f), p(3))));
        assertThrows(TypeException.class, () -> new BitwiseOrNode(p(1), p(true)));
        assertThrows(TypeException.class, () -> new BitwiseOrNode(p(1.0), p(1)));
        assertThrows(TypeException.class, () -> new ConditionalAndNode(p(true), p(1)));
    }

    @Test
    void conditionalTakesCommonBranchType() throws Exception {
        assertSame(IntegerType.TYPE, new ConditionalNode(p(true), p((short) 1), p(2)).getType());
        assertSame(ObjectType.STRING_TYPE,
                new ConditionalNode(p(true), new ObjectNode("s"), new ObjectNode(null)).getType());
        assertSame(ObjectType.OBJECT_TYPE,
                new ConditionalNode(p(true), new ObjectNode("s"), new ObjectNode(this)).getType());
        assertThrows(TypeException.class, () -> new ConditionalNode(p(1), p(1), p(2)));
        assertThrows(TypeException.class, () -> new ConditionalNode(p(true), p(1), p(true)));
        assertThrows(TypeException.class, () -> new ConditionalNode(p(true), p(1), new ObjectNode("s")));
    }

    @Test
    void conditionalConvertsChosenValueToItsType() throws Exception {
        assertEquals(98, eval("(true ? 'a' : 0) + 1"));
        assertEquals(97, eval("(int)(true ? 'a' : 0)"));
        assertEquals(1.0, eval("true ? 1 : 2.0"));
        assertEquals(194.0, eval("(false ? 1.5 : 'a') * 2"));
    }

    @Test
    void charTakesNoOtherNumberType() throws Exception {
        assertEquals("65", eval("String.valueOf((short)65)"));
        assertEquals("65", eval("String.valueOf((byte)65)"));
        assertEquals(97, eval("Math.abs('a')"));
        assertEquals('A', eval("(char)(byte)65"));
        assertEquals((short) 97, eval("(short)'a'"));
    }

    @Test
    void objectCastChecksTargetType() throws Exception {
        assertThrows(ClassCastException.class, () -> eval("(Integer)(Object)\"a\""));
        assertEquals("a", eval("(String)(Object)\"a\""));
        assertNull(eval("(Object)null"));
    }

    @Test
    void castsNarrow() throws Exception {
        assertEquals((byte) 44, ev(cast(byte.class, 300)));
        assertEquals((char) 65535, ev(cast(char.class, -1)));
        assertEquals(97, ev(cast(int.class, 'a')));
        assertEquals(2L, ev(cast(long.class, 2.9)));
        assertEquals(0.1f, ev(cast(float.class, 0.1)));
        assertEquals(true, ev(new CastNode(new TypeNode(boolean.class), p(true))));
        assertThrows(TypeException.class, () -> cast(int.class, true));
        assertThrows(TypeException.class, () -> cast(String.class, 1));
    }

    @Test
    void charsAreNumbersPrintedAsLiterals() throws Exception {
        assertEquals(195, ev(new AddNode(p('a'), p('b'))));
        assertEquals(true, ev(new EqualsNode(p('a'), p(97))));
        assertEquals(true, ev(new GreaterThanNode(p('b'), p('a'))));
        assertEquals(98.5, ev(new AddNode(p('b'), p(0.5))));
        assertEquals('e', ev(new ArrayIndexNode(new ObjectNode("hex".toCharArray()), p((byte) 1))));
        assertEquals("'a'", p('a').toString());
        assertEquals("'\\''", p('\'').toString());
        assertEquals("'\\n'", p('\n').toString());
        assertEquals("\"\\\\\\u0001\"", new ObjectNode("\\\u0001").toString());
        assertEquals("1.5F", p(1.5f).toString());
        assertEquals("2.0", p(2.0).toString());
    }

    @Test
    void arraysNeedArrayAndIntegralIndex() throws Exception {
        ExpressionNode strings = new ObjectNode(new String[] {"x"});
        assertSame(ObjectType.STRING_TYPE, new ArrayIndexNode(strings, p(0L)).getType());
        assertThrows(TypeException.class, () -> new ArrayIndexNode(strings, p(0.0)));
        assertThrows(TypeException.class, () -> new ArrayIndexNode(new ObjectNode("x"), p(0)));
        assertThrows(TypeException.class, () -> new ArrayLengthNode(p(1)));
    }

    @Test
    void nullOperandsGiveNull() {
        NumberType[] types = {IntegerType.TYPE, FloatType.TYPE, DoubleType.TYPE};
        for (NumberType type : types) {
            assertNull(type.add(null, type, 1, IntegerType.TYPE));
            assertNull(type.divide(1, IntegerType.TYPE, null, type));
            assertNull(type.negate(null, type));
            assertNull(type.cast(null, type));
        }
        assertNull(ByteType.TYPE.cast(null, IntegerType.TYPE));
        assertNull(CharacterType.TYPE.cast(null, IntegerType.TYPE));
        assertNull(BooleanType.TYPE.booleanNot(null, BooleanType.TYPE));
    }
}

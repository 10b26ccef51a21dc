package com.rendato.util.expression.parse;

import static org.junit.jupiter.api.Assertions.*;

import com.rendato.util.expression.EvaluationContext;
import com.rendato.util.expression.ExpressionNode;
import com.rendato.util.expression.IdentifierNode;
import com.rendato.util.expression.PrimitiveNode;
import com.rendato.util.expression.type.LongType;
import com.rendato.util.expression.type.TypeException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    private static ExpressionNode parse(String expression) throws TypeException {
        return ExpressionParser.parse(expression, new DefaultParseContext());
    }

    private static Object eval(String expression) throws TypeException {
        return parse(expression).evaluate(null);
    }

    /** The exception's printed form, which starts with its tag. */
    private static String error(String expression) {
        return assertThrows(TypeException.class, () -> parse(expression)).toString();
    }

    @Test
    void parsesAndEvaluates() throws TypeException {
        assertEquals(10, eval("\"hello\".length() * 2"));
    }

    @Test
    void mainPrintsTreeValueAndTag() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            ExpressionParser.main(new String[] {"10 - 4 - 3"});
            ExpressionParser.main(new String[] {"(1"});
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("Parsed expression: ((10) - (4)) - (3)"), out.toString());
        assertTrue(out.toString().contains("Evaluates to (int) 3"), out.toString());
        assertTrue(out.toString().contains("ExpressionParser.NO_CLOSE_PARENTHESIS"), out.toString());
    }

    @Test
    void operatorsGroupLeftToRightByPrecedence() throws TypeException {
        assertEquals(3, eval("10 - 4 - 3"));
        assertEquals(1, eval("8 / 4 / 2"));
        assertEquals(2, eval("1 << 4 >> 2 >>> 1"));
        assertEquals(7L, eval("1 + 2L * 3"));
        assertSame(LongType.TYPE, parse("1 + 2L * 3").getType());
        assertEquals(9, eval("(5 & 3) | 8 ^ 1"));
        assertEquals(true, eval("7 % 3 == 1 && !(2 > 3) || false"));
        assertEquals(true, eval("3 != 4 && 2 <= 2 && 3 >= 4 == false"));
        assertEquals(-6, eval("~5"));
        assertEquals(5, eval("+5"));
        assertEquals(-5, eval("- (2 + 3)"));
        assertEquals('a', eval("true ? 'a' : 'b'"));
        assertEquals(3, eval("(int) 3.7"));
        assertEquals(true, eval("\"x\" instanceof String"));
        // '+' concatenates once a String is on either side, left to right
        assertEquals("ab12", eval("\"ab\" + 1 + 2"));
        assertEquals("3ab", eval("1 + 2 + \"ab\""));
    }

    @Test
    void literalsReadBack() throws TypeException {
        String[] literals = {"-2147483648", "9223372036854775807L", "1.5F", "2.5", "'\\''",
            "'\\u0001'", "\"a\\t\\\"b\\\\\"", "true", "null"};
        for (String literal : literals) {
            ExpressionNode node = parse(literal);
            assertEquals(literal, node.toString());
            assertEquals(node.evaluate(null), eval(node.toString()));
        }
        // the minus sign is folded into the literal, so the value needs no NegateNode
        assertTrue(parse("-2147483648") instanceof PrimitiveNode);
        assertEquals(Integer.MIN_VALUE, eval("-2147483648"));
        assertThrows(NumberFormatException.class, () -> parse("2147483648"));
        assertEquals("AA\n", eval("\"\\101\\u0041\\12\""));
        assertEquals(16, eval("0x10"));
        assertEquals(100.0, eval("1e2"));
    }

    @Test
    void hexAndOctalLiteralsAreUnsignedBitPatterns() throws TypeException {
        assertEquals(-1, eval("0xFFFFFFFF"));
        assertEquals(Integer.MIN_VALUE, eval("0x80000000"));
        assertEquals(-1, eval("037777777777"));
        assertEquals(-1L, eval("0xFFFFFFFFFFFFFFFFL"));
        assertEquals(Long.MIN_VALUE, eval("0x8000000000000000L"));
        assertEquals(1, eval("-0xFFFFFFFF"));
        assertEquals(Long.MIN_VALUE, eval("-9223372036854775808L"));
        assertThrows(NumberFormatException.class, () -> parse("0x100000000"));
    }

    @Test
    void octalEscapesTakeAtMostThreeDigits() throws TypeException {
        assertEquals("\b1", eval("\"\\0101\""));
        assertEquals("\0377", eval("\"\\0377\""));
        assertEquals("\u00ff", eval("\"\\377\""));
        assertEquals("\0", eval("\"\\0\""));
    }

    @Test
    void equalStringLiteralsAreOneObject() throws TypeException {
        assertEquals(true, eval("\"a\" == \"a\""));
    }

    @Test
    void interfaceReceiversHaveObjectMethods() throws TypeException {
        ExpressionParser.addImport("java.util.*");
        assertEquals(java.util.Collections.emptyList().getClass(),
            eval("Collections.emptyList().getClass()"));
        assertEquals(1, eval("Collections.emptyList().hashCode()"));
        assertEquals("[]", eval("Collections.emptyList().toString()"));
    }

    @Test
    void nullHasNoMembers() {
        String context = DefaultParseContext.class.getName();
        assertTrue(error("null.toString()").startsWith(context + ".NO_SUCH_METHOD"));
        assertTrue(error("null.length").startsWith(context + ".NO_SUCH_FIELD"));
    }

    @Test
    void traverseDepthFirstVisitsEveryNode() throws TypeException {
        List<ExpressionNode> visited = new ArrayList<>();
        parse("true ? Math.max(1, 2) : -\"ab\".split(\",\")[0].length()").traverseDepthFirst(
            node -> visited.add(node));
        // ?:, true, max, Math, 1, 2, -, length, [], split, "ab", ",", 0
        assertEquals(13, visited.size());
    }

    @Test
    void resolvesImportsIdentifiersAndThis() throws TypeException {
        ExpressionParser.addImport("java.util.*");
        assertEquals(0, eval("Collections.emptyList().size()"));
        ExpressionParser.addImport("java.util.Map");
        assertEquals(java.util.Map.class, eval("Map.class"));
        assertEquals(java.util.List.class, eval("java.util.List.class"));
        assertTrue(error("Nope.class").startsWith(ExpressionParser.class.getName() + ".NO_SUCH_CLASS"));
        ExpressionNode identifier = parse("foo.bar.baz");
        assertTrue(identifier instanceof IdentifierNode);
        assertEquals("foo.bar.baz", identifier.evaluate(null));
        EvaluationContext context = new EvaluationContext() {};
        assertSame(context, parse("this").evaluate(context));
    }

    @Test
    void callsStaticAndInstanceMembers() throws TypeException {
        // the most specific overload: max(int, int), then max(long, long)
        assertEquals(9, eval("Math.max(3, 9)"));
        assertEquals(9L, eval("Math.max(3, 9L)"));
        assertEquals("1", eval("String.valueOf(1)"));
        assertEquals(Integer.MAX_VALUE, eval("Integer.MAX_VALUE"));
        assertEquals(3, eval("java.lang.String.valueOf(\"abc\").length()"));
        String context = DefaultParseContext.class.getName();
        assertTrue(error("\"a\".nope()").startsWith(context + ".NO_SUCH_METHOD"));
        assertTrue(error("String.length()").startsWith(context + ".NO_SUCH_METHOD"));
        assertTrue(error("\"a\".length(1)").startsWith(context + ".NO_SUCH_METHOD"));
        assertTrue(error("\"a\".nope").startsWith(context + ".NO_SUCH_FIELD"));
        assertTrue(error("Integer.nope").startsWith(context + ".NO_SUCH_FIELD"));
    }

    @Test
    void indexesArraysAndReadsTheirLength() throws TypeException {
        assertEquals("b", eval("\"a,b,c\".split(\",\")[1]"));
        assertEquals(3, eval("\"a,b,c\".split(\",\").length"));
    }

    @Test
    void reportsMistakesByTag() {
        String parser = ExpressionParser.class.getName();
        assertTrue(error("1 +").startsWith(parser + ".NO_TERM_AFTER_OPERATOR args: , 1, 4, 1 +"));
        assertTrue(error("(1").startsWith(parser + ".NO_CLOSE_PARENTHESIS"));
        assertTrue(error("f(1,)").startsWith(parser + ".NO_PARM_AFTER_COMMA"));
        assertTrue(error("1 2").startsWith(parser + ".BAD_SYNTAX args: 2, 1, 3"));
        assertTrue(error("1 = 2").startsWith(parser + ".BAD_SYNTAX"));
        assertTrue(error("a.").startsWith(parser + ".NO_NAME_AFTER_PERIOD"));
        assertTrue(error("\"a\".split(\",\")[0").startsWith(parser + ".NO_CLOSE_SQUARE_BRACKET"));
        assertTrue(error("true ? 1").startsWith(parser + ".NO_COLON_AFTER_QUESTION"));
        assertTrue(error("\"abc").startsWith(parser + ".INPUT_ERROR"));
        assertTrue(error("'ab'").startsWith(parser + ".INPUT_ERROR"));
        assertTrue(error("1 + true").contains("INCOMPATIBLE_TYPE"));
        assertTrue(error("-\"a\"").contains("INCOMPATIBLE_TYPE"));
    }
}

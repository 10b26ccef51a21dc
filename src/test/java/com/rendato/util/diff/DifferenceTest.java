/*
 * Tests how Difference.getDiffs parses diff output, where d<start> <count> deletes lines and
 * a<after> <count> is followed by the added lines, merging a delete and an add that overlap into
 * one change, and how DiffObject prints its fields.
 */
package com.rendato.util.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class DifferenceTest {

    /** type, start, length, left and right counts, irrelevant lines */
    private static void assertDiff(Difference d, int type, int start, int length, int left, int right,
                                   Integer... irrelevant) {
        assertEquals(List.of(type, start, length, left, right, List.of(irrelevant)),
                     List.of(d.getType(), d.getStart(), d.getLength(), d.getLeftOrigLength(),
                             d.getRightOrigLength(), d.getIrrelevant()));
    }

    @Test
    void parsesAddDeleteAndOverlappingPairAsChange() {
        Difference[] d = Difference.getDiffs("header\nd5 3 6 7\na6 2 9\nx\ny\na10 1 11\nadd me\nd20 1");
        assertEquals(3, d.length);
        // Numbers after a count, 6 and 7 here and 11 below, are kept as the irrelevant lines.
        assertDiff(d[0], Difference.CHANGE, 5, 3, 2, 3, 6, 7);
        assertDiff(d[1], Difference.ADD, 10, 1, 1, 1, 11);
        assertDiff(d[2], Difference.DELETE, 20, 1, 1, 1);
    }

    @Test
    void deleteFollowedByNonOverlappingAddStaysApart() {
        Difference[] d = Difference.getDiffs("d5 2\na7 4\nw\nx\ny\nz");
        assertEquals(2, d.length);
        assertDiff(d[0], Difference.DELETE, 5, 2, 2, 2);
        assertDiff(d[1], Difference.ADD, 7, 4, 4, 4);
    }

    @Test
    void emptyInputGivesNoDiffs() {
        // Null and empty text both give an empty array rather than null.
        assertEquals(0, Difference.getDiffs(null).length);
        assertEquals(0, Difference.getDiffs("").length);
    }

    @Test
    void diffObjectToStringNamesItsFields() {
        Date left = new Date(0);
        String s = new DiffObject(left, "L", null, "R", null, "model").toString();
        // Each field name is preceded by a space and comma; the one argument constructor sets only
        // the error message, leaving the model name null.
        assertTrue(s.contains(" ,leftDate " + left + " ,leftConfig L ,rightDate null ,rightConfig R"), s);
        assertTrue(s.endsWith(" ,modelName model ,errorMessage null"), s);
        assertTrue(new DiffObject("bad").toString().endsWith(" ,modelName null ,errorMessage bad"));
    }
}

/*
 * Exercises a doubly linked list whose nodes know their neighbours and their owning list. Nodes
 * are added at either end or after another node, removed through the node itself or through the
 * list's ends, and moved between lists. The tests check next and prev links, head, tail and the
 * size kept by each list, including removal from an empty list and a second removal of a detached
 * node.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class GenericListTest {

    @Test
    void headAndTailInsertionAndRemoval() {
        GenericList list = new GenericList();
        GenericNode a = new GenericNode(), b = new GenericNode(), c = new GenericNode();
        // Adding b first, then a at the head and c at the tail, gives the order a, b, c.
        list.addTail(b);
        list.addHead(a);
        list.addTail(c);
        assertEquals(3, list.size());
        assertSame(a, list.getHead());
        assertSame(b, a.getNext());
        assertSame(c, b.getNext());
        assertNull(c.getNext());
        assertSame(b, c.getPrev());
        assertNull(a.getPrev());
        // remove on the node returns the node itself and relinks its neighbours a and c to each
        // other.
        assertSame(b, b.remove());
        assertSame(c, a.getNext());
        assertSame(a, c.getPrev());
        assertEquals(2, list.size());
        assertSame(a, list.removeHead());
        assertSame(c, list.removeTail());
        assertEquals(0, list.size());
        assertNull(list.getHead());
        assertNull(list.getTail());
        // On an empty list both end removals return null.
        assertNull(list.removeHead());
        assertNull(list.removeTail());
    }

    @Test
    void detachedNodeHasNoNeighboursAndRemovesTwiceSafely() {
        GenericList list = new GenericList();
        GenericNode a = new GenericNode();
        list.addHead(a);
        a.remove();
        // A node already taken out can be removed again without changing the list's count or
        // links.
        a.remove();
        assertEquals(0, list.size());
        assertNull(a.getNext());
        assertNull(a.getPrev());
    }

    @Test
    void movingNodeBetweenListsUpdatesBothCounts() {
        GenericList one = new GenericList(), two = new GenericList();
        GenericNode a = new GenericNode(), b = new GenericNode(), c = new GenericNode();
        one.addTail(a);
        one.addTail(b);
        two.addTail(c);
        // b.add(c) takes b out of list one and links it after c in list two, so one drops to 1,
        // two grows to 2 and b becomes its tail.
        b.add(c);
        assertEquals(1, one.size());
        assertEquals(2, two.size());
        assertSame(b, two.getTail());
        assertSame(a, one.getTail());
        // addHead on a node that is still in list one detaches it from there first, so the counts
        // become 0 and 3.
        two.addHead(a);
        assertEquals(0, one.size());
        assertEquals(3, two.size());
        assertSame(a, two.getHead());
        assertSame(c, a.getNext());
    }
}

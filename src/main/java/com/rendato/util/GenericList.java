package com.rendato.util;

/*
 * List container for generic nodes (GenericNode).
 * The header node is never deleted and always points to the list.  The list object
 * is simply a container for the nodes.
 */
public class GenericList
{
    // Variables
    int         count;     // Number of elements in the linked list
    /**
     * header is a sentinel that is never counted. An empty list has header.next and header.prev
     * both pointing to header.
     */
    GenericNode header;    // Header node of the linked list

// Operations
public GenericList()
{
    count = 0;
    header = new GenericNode();
    // Lets GenericNode.add(header), called without a list, take this list from the sentinel.
    header.listP = this;
}

public final int size()
{
    return count;
}
public final void addHead(GenericNode node)
{
    node.add(header, this);
}
public final void addTail(GenericNode node)
{
    // Inserting after header.prev places the node last, while addHead inserts after header and
    // places it first.
    node.add(header.prev, this);
}
public final GenericNode getHead()
{
    return (count == 0) ? null : header.next;
}
public final GenericNode getTail()
{
    return (count == 0) ? null : header.prev;
}
public GenericNode removeHead()
{
    GenericNode node = getHead();
    return (node== null) ? null : node.remove();
}
public GenericNode removeTail()
{
    GenericNode node = getTail();
    return (node== null) ? null : node.remove();
}
}

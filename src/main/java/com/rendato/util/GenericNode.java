package com.rendato.util;

/**
 * Node for general linked list (GenericList).  Each node can only belong to one GenericList. Can be derived from.
 *   A node is removed from its GenericList by calling remove().
 */

public class GenericNode
{


/******************** Variables *****************************/

GenericNode next;
GenericNode prev;
GenericList listP;

/******************** Operations *****************************/

/*
 * A new node links to itself and belongs to no list
 */
public GenericNode()
{
	listP = null;
	prev = this;
	next = this;
}

/**
 * The list is taken from predecessor. A predecessor in no list forms a ring that no GenericList
 * counts.
 */
public void add(GenericNode predecessor)
{
	add( predecessor, null );
}

void add(GenericNode predecessor, GenericList parent)
{
	// the node could have been added or it may have been created
	// so remove from list if necessary
	remove();

	if (parent == null)
		listP = predecessor.listP;
	else
		listP = parent;

	// Order matters: next is read from predecessor before both neighbours are relinked to this
	// node.
	prev = predecessor;
	next = prev.next;
	next.prev = this;
	prev.next = this;

	// increase the node count in the list
	if (listP != null)
		listP.count++;
}

public GenericNode getNext()
{
	if (listP == null)
		return null;
	// Returns null at either end by testing for the sentinel header, and always for a node in no
	// list.
	return (next == listP.header) ? null : next;
}

public GenericNode getPrev()
{
	if (listP == null)
		return null;
	return (prev == listP.header) ? null : prev;
}

/*
 * Remove removes the object from the GenericList.  If the object is not in a GenericList
 * the object is ignored
 */
public GenericNode remove()
{
	if (listP != null)
	{
		next.prev = prev;
		prev.next = next;
		// Self-links restore the detached state a new node starts in, so a second remove() changes
		// nothing.
		prev = this;
		next = this;
		listP.count--;
		listP = null;
	}
	return this;
}

protected void finalize() {
	// make sure object removed from linked list
	remove();
}
} //class

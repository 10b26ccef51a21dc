/*
 * Formats arrays and collections as brace-wrapped, comma-separated text, converts between
 * primitive arrays and boxed Lists, and finds values by linear search. The public int and long
 * toString/toHexString pairs share one private worker each, picked by a hex flag, and
 * toString(Object) chooses a formatter by the array's component type. Formatters print a null
 * array as "{}", but the List conversions need non-null input.
 */
package com.rendato.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the <code>ArrayUtils</code> class containing array manipulation
 * utility methods.
 *
 * @see    java.util.ArrayList
 */
public class ArrayUtils
{
	private static String toString(int[] arr, boolean hex)
	{
		StringBuffer buf = new StringBuffer(50);
		buf.append('{');
		for (int i = 0; (arr != null) && (i < arr.length); i++)
		{
			if (i > 0)
			{
				buf.append(',');
			}
			if (hex)
			{
				// Masking to the low 32 bits stops sign extension, so -1 prints as 0xffffffff
				// rather than 0xffffffffffffffff.
				buf.append("0x" + Long.toHexString((long)arr[i] & 0x00000000FFFFFFFFL));
			}
			else
			{
				buf.append(arr[i]);
			}
		}
		buf.append('}');
		return buf.toString();
	}

	public static String toString(int[] arr)
	{
		return toString(arr, false);
	}

	public static String toHexString(int[] arr)
	{
		return toString(arr, true);
	}

	private static String toString(long[] arr, boolean hex)
	{
		StringBuffer buf = new StringBuffer(50);
		buf.append('{');
		for (int i = 0; (arr != null) && (i < arr.length); i++)
		{
			if (i > 0)
			{
				buf.append(',');
			}
			if (hex)
			{

				// Long.toHexString already reads the value as unsigned, so -1 prints as sixteen f
				// digits and needs no mask.
				buf.append("0x" + Long.toHexString(arr[i]));
			}
			else
			{
				buf.append(arr[i]);
			}
		}
		buf.append('}');
		return buf.toString();
	}

	public static String toString(long[] arr)
	{
		return toString(arr, false);
	}

	public static String toHexString(long[] arr)
	{
		return toString(arr, true);
	}

	public static String toString(double[] arr)
	{
		StringBuffer buf = new StringBuffer(50);
		buf.append('{');
		for (int i = 0; (arr != null) && (i < arr.length); i++)
		{
			if (i > 0)
			{
				buf.append(',');
			}
			buf.append(arr[i]);
		}
		buf.append('}');
		return buf.toString();
	}

	public static String toHexString(Collection c)
	{
		StringBuffer buf = new StringBuffer(50);
		buf.append('{');
		if (c != null)
		{
			Iterator iter = c.iterator();
			for (int i = 0; iter.hasNext(); i++)
			{
				Object o = iter.next();
				if (i > 0)
				{
					buf.append(',');
				}
				if (o instanceof Number)
				{
					// Any Number is cut to its longValue, so a Double 2.9 prints as 0x2; other
					// elements, null included, are appended through their string form.
					buf.append("0x" + Long.toHexString(((Number)o).longValue()));
				}
				else
				{
					buf.append(o);
				}
			}
		}
		buf.append('}');
		return buf.toString();
	}

	/**
	 * A null object gives "" rather than "{}". Primitive arrays other than int, long and double
	 * (byte, char and so on) fall through to obj.toString(). Object arrays are formatted one level
	 * deep only: a nested array is appended through its own toString.
	 */
	public static String toString(Object obj)
	{
		if (obj == null)
		{
			return "";
		}
		Class clazz = obj.getClass();
		if (clazz.isArray())
		{
			Class compType = clazz.getComponentType();
			if (compType == int.class)
			{
				return toString((int[])obj);
			}
			if (compType == long.class)
			{
				return toString((long[])obj);
			}
			if (compType == double.class)
			{
				return toString((double[])obj);
			}
			if (!compType.isPrimitive())
			{
				Object[] arr = (Object[])obj;
				StringBuffer buf = new StringBuffer(50);
				buf.append('{');
				for (int i = 0; i < arr.length; i++)
				{
					if (i > 0)
					{
						buf.append(',');
					}
					buf.append(arr[i]);
				}
				buf.append('}');
				return buf.toString();
			}
		}
		return obj.toString();
	}

	/**
	 * Every element must be a Number, or the cast throws; a null element throws on intValue, and
	 * long values are truncated.
	 */
	public static int[] asIntArray(List intList)
	{
		int[] ia = new int[intList.size()];
		for (int i = 0; i < intList.size(); i++)
		{
			Number v = (Number)intList.get(i);
			ia[i] = v.intValue();
		}
		return ia;
	}

	public static List asList(int[] ia)
	{
		List list = new ArrayList(ia.length);
		for (int i = 0; i < ia.length; i++)
		{
			list.add(new Integer(ia[i]));
		}
		return list;
	}

	/**
	 * Returns the index of the first match, or -1 when there is none or the array is null.
	 */
	public static int indexOf(int[] ia, int v)
	{
		int index = -1;
		for (int i = 0; (ia != null) && (i < ia.length); i++)
		{
			if (ia[i] == v)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public static long[] asLongArray(List list)
	{
		long[] la = new long[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			Number v = (Number)list.get(i);
			la[i] = v.longValue();
		}
		return la;
	}

	public static List asList(long[] la)
	{
		List list = new ArrayList(la.length);
		for (int i = 0; i < la.length; i++)
		{
			list.add(new Long(la[i]));
		}
		return list;
	}

	public static int indexOf(long[] la, long v)
	{
		int index = -1;
		for (int i = 0; (la != null) && (i < la.length); i++)
		{
			if (la[i] == v)
			{
				index = i;
				break;
			}
		}
		return index;
	}
}

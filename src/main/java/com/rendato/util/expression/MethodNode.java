package com.rendato.util.expression;

import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The MethodNode class is a node object which executes a method on an object or a
 * static method.
 *
 */
public class MethodNode extends ExpressionNode {

    /**
     * This is a copy of the caller's list, so later changes to that list do not affect this node.
     */
    private ArrayList nodeList;
    /**
     * This list is parallel to nodeList. Entry i is the Type of the method's i-th parameter and is
     * used to cast primitive arguments.
     */
    private ArrayList parmTypeList;
    private ExpressionNode thisNode;
    private Method method;

    /**
     * There is one pooled argument array per length from 0 to 9. The pool is shared by every
     * MethodNode and thread and is guarded by locking the array itself. Lengths of 10 or more are
     * never pooled.
     */
    private static Object[] reusableArrays = new Object[10];
    /**
     * Keys are compared by reference, so Method objects that are equal but separate get separate
     * entries.
     */
    private static Map paramTypeMap = new IdentityHashMap();

    /**
     * The returned array is shared through the cache, so callers must not modify it.
     */
    private static Class[] getParameterTypes(Method method) {
        Class[] parmList = null;
        // Use type array cache because Method.getParameterTypes allocates memory every time
        synchronized (paramTypeMap) {
            parmList = (Class[]) paramTypeMap.get(method);
            if (parmList == null) {
                parmList = method.getParameterTypes();
                paramTypeMap.put(method, parmList);
            }
        }
        return parmList;
    }

    /**
     * Constructor that takes the method, the expression node for the "this" object and
     * the argument expressions. Note that if this is a static call, the this node can be
     * null. The parm list is a list of expressions that return the parameters for the
     * method. Note that the reflection based method of invoking methods requires
     * primitives to be wrapped into objects.
     * @param newMethod The method being invoked.
     * @param newThisNode The this object for this node.
     * @param newParmList The list of argument expressions.
     */
    public MethodNode(Method newMethod, ExpressionNode newThisNode, List newParmList) throws TypeException {
        // newParmList must not be null. It is copied before the method null check, so a null list
        // fails first.
        nodeList = new ArrayList(newParmList);
        thisNode = newThisNode;
        method = newMethod;
        if (method == null) {
            throw new IllegalArgumentException("Method is null.");
        }
        resultType = Type.getType(method.getReturnType());
        if (thisNode != null) {
            // The returned type is discarded. This only rejects a "this" expression whose type is
            // not an object type.
            ObjectType.selectObjectType(thisNode.getType());
        }
        int nodeCount = getNodeCount();
        parmTypeList = new ArrayList(nodeCount);
        Class[] parmList = getParameterTypes(method);
        // The method must have at least as many parameters as there are argument nodes. Otherwise
        // parmList[index] throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < nodeCount; index++) {
            parmTypeList.add(Type.getType(parmList[index]));
        }
    }

    /**
     * This method returns the number of nodes.
     * @return The total number of nodes.
     */
    public int getNodeCount() {
        return nodeList.size();
    }

    /**
     * This method returns the specific node.
     * @param index The index of the node.
     * @return The node in question.
     */
    public ExpressionNode getNode(int index) {
        return (ExpressionNode) nodeList.get(index);
    }

    /**
     * This method returns the associated method.
     * @return The method invoked.
     */
    public Method getMethod() {
        return method;
    }

    /**
     * This method returns the "this" node for the method call.
     * @return The this node.
     */
    public ExpressionNode getThisNode() {
        return thisNode;
    }

    /**
     * The evaluate method just runs the method using reflection. This means that this operator
     * is slow, especially compared to arithemetic and equality/boolean testing. In order to
     * reduce allocation, argument arrays are reused per parameter list length. An array is
     * taken out of the reuse pool while it is in use and put back after a successful call.
     * Errors during the call are traced and null is returned.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the method call and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // Arguments are evaluated outside the try block, so exceptions from argument evaluation or
        // casting reach the caller instead of producing null.
        Object[] argList = createArgList(context);
        Object thisObject = null;
        try {
            if (thisNode != null) {
                thisObject = thisNode.evaluate(context);
            }
            Object retObject =  ObjectType.OBJECT_TYPE.invokeMethod(thisObject, method, argList);
            // The array goes back to the pool only after a successful call. After an exception the
            // slot stays empty and the next call of that length allocates a new array. For
            // example, a two-argument call takes reusableArrays[2] and puts it back here.
            if (argList.length < 10) {
                synchronized (reusableArrays) {
                    reusableArrays[argList.length] = argList;
                }
            }
            return retObject;
        } catch (IllegalArgumentException except) {
        } catch (IllegalAccessException except) {
            except.printStackTrace();
        } catch (InvocationTargetException except) {
            // If this is an illegal argument or NullPointer, it's a valid error and we don't need to trace it
            if (!(except.getTargetException() instanceof IllegalArgumentException) &&
                !(except.getTargetException() instanceof NullPointerException)) {
                except.getTargetException().printStackTrace();
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return null;
    }

    private Object[] addToArgList(Object[] argList, Object thisObject) {
        Object[] newArgList = new Object[argList.length + 1];
        newArgList[0] = thisObject;
        for (int index = 0; index < argList.length; index++) {
            newArgList[index+1] = argList[index];
        }
        return newArgList;
    }

    /**
     * Builds the argument array, reusing a pooled array of the same length when one is
     * available, and casts arguments for primitive parameters.
     */
    private Object[] createArgList(EvaluationContext context) throws ExpressionException {
        // Values of nodeCount from 0 to 9 may reuse a pooled array. 10 or more always allocates.
        int nodeCount = getNodeCount();
        Class[] parmList = getParameterTypes(method);
        Object[] argList = null;
        // Retreive arg list by reusing existing allocation
        if (nodeCount < 10) {
            synchronized (reusableArrays) {
                argList = (Object[]) reusableArrays[nodeCount];
                // The slot is cleared while the array is in use, so no other thread or nested call
                // can get the same array at the same time.
                reusableArrays[nodeCount] = null;
            }
        }
        // If the the arg list isn't found, allocate a new one
        if (argList == null) {
            argList = new Object[nodeCount];
        }
        // Arguments are evaluated left to right, and each one is evaluated exactly once.
        for (int index = 0; index < nodeCount; index++) {
            argList[index] = getNode(index).evaluate(context);
            // Now do type conversion
            if (parmList[index].isPrimitive()) {
                Type parmType = (Type) parmTypeList.get(index);
                Type argType = getNode(index).getType();
                argList[index] = parmType.cast(argList[index], argType);
            }
        }
        return argList;
    }

    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
        // The order is this node, then the "this" expression, then the arguments left to right. A
        // false from any visit stops the rest.
        boolean continueTraversal = expressionVisitor.visitNode(this);
        if (continueTraversal && thisNode != null) {
            continueTraversal = thisNode.traverseDepthFirst(expressionVisitor);
        }
        int index = 0;
        while (continueTraversal && (index < getNodeCount())) {
            // A null argument node is skipped, and traversal continues past it.
            continueTraversal = (getNode(index) == null) || getNode(index).traverseDepthFirst(expressionVisitor);
            index += 1;
        }
        return continueTraversal;
    }

    /**
     * Gets a string representation of this node.
     * @return The string representation of this node.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (thisNode != null) {
            // For a static call there is no "this" node, so only the bare method name is printed,
            // with no class prefix.
            buffer.append(thisNode);
            buffer.append('.');
        }
        buffer.append(method.getName());
        buffer.append('(');
        int nodeCount = getNodeCount();
        for (int index = 0; index < nodeCount; index++) {
            if (index > 0) {
                buffer.append(", ");
            }
            buffer.append(getNode(index).toString());
        }
        buffer.append(')');
        return buffer.toString();
    }

}

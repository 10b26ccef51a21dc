package com.rendato.util.expression;

/**
 * Marker type passed unchanged through every evaluate call. Nodes that need data must cast it.
 */
public interface EvaluationContext {
    // empty interface
}

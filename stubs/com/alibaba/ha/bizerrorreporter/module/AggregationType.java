/*
 * Stand-in for the crash-report SDK's aggregation kinds.
 */
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT
}

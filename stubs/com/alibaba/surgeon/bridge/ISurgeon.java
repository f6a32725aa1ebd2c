/*
 * Stand-in for the hot-patch SDK's dispatch interface: a patch would redirect a method through it.
 */
package com.alibaba.surgeon.bridge;

public interface ISurgeon {
    Object surgeon$dispatch(String id, Object[] args);
}

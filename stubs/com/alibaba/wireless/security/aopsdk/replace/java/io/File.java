/*
 * Stand-in for the security SDK's watched java.io.File call: hands on to java.io.File.
 */
package com.alibaba.wireless.security.aopsdk.replace.java.io;

public class File {
    public static boolean mkdirs(java.io.File file) {
        return file.mkdirs();
    }
}

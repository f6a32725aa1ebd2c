/*
 * Stand-in for the IM engine's (wukong) address book: contacts (uid and name) kept in memory,
 * answering through the engine's callback at once.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactService {
    public static final String ERR_NOT_FOUND = "404";
    public static final String ERR_EXISTS = "409";
    public static final String ERR_BAD_PARAM = "400";
    private final Map<Long, String> contacts = new LinkedHashMap<>();

    public synchronized void addContact(long uid, String name, Callback<Long> callback) {
        if (contacts.containsKey(uid)) {
            callback.onException(ERR_EXISTS, "contact " + uid + " exists");
            return;
        }
        contacts.put(uid, name);
        callback.onSuccess(uid);
    }

    public synchronized void getContact(long uid, Callback<String> callback) {
        String name = contacts.get(uid);
        if (name == null) {
            callback.onException(ERR_NOT_FOUND, "no contact " + uid);
        } else {
            callback.onSuccess(name);
        }
    }

    /** The names that hold the keyword, whatever its case. */
    public synchronized void searchContacts(String keyword, Callback<List<String>> callback) {
        if (keyword == null || keyword.isEmpty()) {
            callback.onException(ERR_BAD_PARAM, "empty keyword");
            return;
        }
        List<String> found = new ArrayList<>();
        for (String name : contacts.values()) {
            if (name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(name);
            }
        }
        callback.onSuccess(found);
    }

    public synchronized void updateContact(long uid, String name, Callback<String> callback) {
        if (!contacts.containsKey(uid)) {
            callback.onException(ERR_NOT_FOUND, "no contact " + uid);
            return;
        }
        contacts.put(uid, name);
        callback.onSuccess(name);
    }

    public synchronized void removeContact(long uid, Callback<Long> callback) {
        if (contacts.remove(uid) == null) {
            callback.onException(ERR_NOT_FOUND, "no contact " + uid);
        } else {
            callback.onSuccess(uid);
        }
    }
}

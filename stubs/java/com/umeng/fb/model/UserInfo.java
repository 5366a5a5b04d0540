/*
 * Stand-in for Umeng feedback's user info (the service cannot be had here, see README): the
 * user's contact ids.
 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final Map<String, String> contact = new HashMap<String, String>();

    public Map<String, String> getContact() {
        return contact;
    }
}

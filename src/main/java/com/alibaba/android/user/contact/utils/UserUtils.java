package com.alibaba.android.user.contact.utils;

import unnamed.PrefUtil;

/**
 * What the signed-in user may do.
 */
public class UserUtils {
    public static boolean isCreateOrgAllowed() {
        return PrefUtil.getBoolean("user_create_org_allowed", true);
    }
}

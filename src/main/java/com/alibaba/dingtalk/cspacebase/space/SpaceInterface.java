package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.AbTestSwitch;

/**
 * The cloud-space module as the app calls it: the office preview of its file types, and saving a
 * file's URL into the user's or an org's space; each opens the module's page by an Intent.
 */
public class SpaceInterface {
    public static final String ACTION_WPS_PREVIEW = "com.alibaba.dingtalk.space.action.WPS_PREVIEW";
    public static final String ACTION_SAVE_TO_SPACE = "com.alibaba.dingtalk.space.action.SAVE_TO_SPACE";
    /** A file saved under a name that the folder holds gets a new name. */
    public static final int SAVE_OPTION_RENAME = 1;
    private static final Set<String> WPS_TYPES = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx"));
    private static final SpaceInterface INSTANCE = new SpaceInterface();

    public static SpaceInterface getInstance() {
        return INSTANCE;
    }

    public boolean isWpsPreviewSupported(String fileType) {
        return fileType != null && WPS_TYPES.contains(fileType.toLowerCase());
    }

    /** Saving files to a space (A/B switch "save_to_space", on by default). */
    public boolean isSaveToSpaceEnabled() {
        return AbTestSwitch.get("save_to_space", true);
    }

    public void navToWpsPreview(Activity activity, String fileType, String filePath) {
        activity.startActivity(new Intent(ACTION_WPS_PREVIEW).putExtra("file_type", fileType)
                .putExtra("file_path", filePath));
    }

    /** The file's space URL: the url with the file's name and the suffix's parameters. */
    public String buildFileUrl(String url, String fileName, String suffix) {
        return url + (url.contains("?") ? "&" : "?") + "name=" + Uri.encode(fileName) + suffix;
    }

    public int getDefaultSaveOption() {
        return SAVE_OPTION_RENAME;
    }

    /** Opens the save page for the user's own space; a null folder is the space's root. */
    public void saveToPersonalSpace(Activity activity, long uid, String folderId, String url) {
        activity.startActivity(new Intent(ACTION_SAVE_TO_SPACE).putExtra("uid", uid)
                .putExtra("folder_id", folderId).putExtra("url", url));
    }

    public void saveToOrgSpace(Activity activity, long orgId, String folderId, String url, int option) {
        activity.startActivity(new Intent(ACTION_SAVE_TO_SPACE).putExtra("org_id", orgId)
                .putExtra("folder_id", folderId).putExtra("url", url).putExtra("option", option));
    }
}

package com.alibaba.dingtalk.launcherbase.model;

import java.io.Serializable;

/**
 * A chat file to show and download: its URL (or media id), name, type (the extension), size text,
 * icon (a drawable resource), its message and org (0 for none), and the auth info of the download.
 */
public class FileDownloadParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fileUrl;
    public String fileName;
    public String fileType;
    public String fileSize;
    public int fileIcon;
    public long msgId;
    public long orgId;
    public String authInfo;
}

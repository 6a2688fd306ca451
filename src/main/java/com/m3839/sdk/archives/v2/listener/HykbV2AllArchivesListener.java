/*
 * Callback for queryAllArchive; each archive comes from parse, so its content is empty unless the
 * server listed it.
 */
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

import java.util.List;

/** Answer of queryAllArchive: the user's archives (id and title), or a code and message. */
public interface HykbV2AllArchivesListener {

    void onFailed(int code, String msg);

    void onSuccess(List<HykbV2GameArchives> archivesList);
}

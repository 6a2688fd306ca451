/*
 * Callback shared by saveArchive and readArchive: save passes back the caller's own object, read a
 * newly parsed one.
 */
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

/** Answer of a save or read: the archive, or a code and message. */
public interface HykbV2ArchivesListener {

    void onFailed(int code, String msg);

    void onSuccess(HykbV2GameArchives archives);
}

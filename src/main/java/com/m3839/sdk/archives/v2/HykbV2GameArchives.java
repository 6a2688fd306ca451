/*
 * Holds one archive's id, title and content bytes, and posts save, read and list requests under
 * archive/v2/ with the game id added. A file path takes priority: saveArchive replaces content
 * with the file's bytes before sending, while setting text or bytes clears the path. readArchive
 * and queryAllArchive return new objects built by parse and leave this one unchanged.
 */
package com.m3839.sdk.archives.v2;

import android.util.Base64;

import com.m3839.sdk.achievement.AchievementRequests;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DataListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One archive of the signed-in user on the HYKB archive server: an id above 0, a title and its
 * content, given as text, as bytes, or as a file whose bytes are saved. The server knows the user
 * by the request headers (AchievementRequests.buildHeaders); the content travels in Base64.
 */
public class HykbV2GameArchives {

    /**
     * 0 until set or parsed, and sent as is.
     */
    private int archivesId;
    private String archivesTitle = "";
    /**
     * Starts empty, which encodes to an empty Base64 string.
     */
    private byte[] content = new byte[0];
    private String archiveFilePath;

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    /** The content as UTF-8 text. */
    public String getArchivesContent() {
        // Bytes that are not valid UTF-8 come out with replacement characters.
        return new String(content, StandardCharsets.UTF_8);
    }

    public void setArchivesContent(String archivesContent) {
        // A null string throws NullPointerException here.
        content = archivesContent.getBytes(StandardCharsets.UTF_8);
        // Clears the path so this text, not a file, is what gets saved.
        archiveFilePath = null;
    }

    public void setArchivesContentBytes(byte[] archivesContentBytes) {
        // Keeps the caller's array rather than a copy, so later changes to it are what gets saved.
        content = archivesContentBytes;
        archiveFilePath = null;
    }

    /** The file is read when the archive is saved. */
    public void setArchiveFilePath(String archiveFilePath) {
        // Only the path is stored; it wins at save time until a later setArchivesContent or
        // setArchivesContentBytes clears it.
        this.archiveFilePath = archiveFilePath;
    }

    private static void post(String path, Map<String, Object> params, OnRequestListener listener) {
        // Every request carries the game id; the caller's map is changed in place.
        params.put("gameId", CommonMananger.getInstance().getGameId());
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host())
                .requestPost("archive/v2/" + path, params, AchievementRequests.buildHeaders(), listener);
    }

    private static HykbV2GameArchives parse(JSONObject data) throws JSONException {
        HykbV2GameArchives archives = new HykbV2GameArchives();
        // archivesId is required and getInt throws without it; title and content fall back to
        // empty when absent, since optString gives "" and decoding "" gives no bytes.
        archives.archivesId = data.getInt("archivesId");
        archives.archivesTitle = data.optString("archivesTitle");
        archives.content = Base64.decode(data.optString("archivesContent"), Base64.NO_WRAP);
        return archives;
    }

    public void saveArchive(final HykbV2ArchivesListener listener) {
        if (archiveFilePath != null) {
            try {
                // The whole file is read into memory, and after a successful read content holds
                // its bytes.
                content = Files.readAllBytes(Paths.get(archiveFilePath));
            } catch (IOException | RuntimeException e) {
                // An unreadable file or an invalid path fails with -1 and sends no request.
                listener.onFailed(-1, "archive file not read: " + e.getMessage());
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("archivesId", archivesId);
        params.put("archivesTitle", archivesTitle);
        // NO_WRAP writes one line of Base64 with no line breaks; for example the bytes of "hi"
        // become aGk=.
        params.put("archivesContent", Base64.encodeToString(content, Base64.NO_WRAP));
        post("save", params, new DataListener(listener::onFailed) {
            @Override
            public void onData(JSONObject data) {
                // Success hands back this same object, not an answer from the server.
                listener.onSuccess(HykbV2GameArchives.this);
            }
        });
    }

    public void readArchive(final HykbV2ArchivesListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("archivesId", archivesId);
        post("read", params, new DataListener(listener::onFailed) {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // A fresh object built from the answer; this one is not updated.
                listener.onSuccess(parse(data));
            }
        });
    }

    /** The user's archives, ids and titles only. */
    public void queryAllArchive(final HykbV2AllArchivesListener listener) {
        post("list", new HashMap<>(), new DataListener(listener::onFailed) {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // The list keeps the server's order.
                JSONArray list = data.getJSONArray("list");
                List<HykbV2GameArchives> archives = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    archives.add(parse(list.getJSONObject(i)));
                }
                listener.onSuccess(archives);
            }
        });
    }
}

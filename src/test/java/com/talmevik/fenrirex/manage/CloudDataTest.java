/*
 * Runs the cloud archive save, read and remove calls of FenriRexManager.INSTANCE under Robolectric
 * against the stub server, which is started once for the whole class. Every request goes through
 * call. It hands a fresh Answer listener to one manager call, steps the main looper through
 * Stub.idleUntil until a callback has set the answer's text, and returns that text. The manager
 * singleton and the server's stored saves are shared by all tests. So each test first sets the
 * manager up with init or by clearing CloudGameManageService.serviceMap, and uses its own uid,
 * because reads list only the saves of the uid given.
 */
package com.talmevik.fenrirex.manage;

import com.talmevik.fenrirex.bean.FenriRexData;
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener;
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener;
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudDataTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the archive and
     * cover files written by file never outlive one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before any test, because every test sends its requests to the stub server.
     */
    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    /** Any of the three listeners; the answer reads "ok [payload]" or "failed code msg". */
    static final class Answer implements SaveCloudArchivesListener, ReadCloudArchivesListener, RemoveCloudArchivesListener {
        /**
         * Stays null until the first callback. call waits on that. The AtomicReference makes a
         * value set by a callback on another thread visible to the test thread.
         */
        final AtomicReference<String> text = new AtomicReference<>();

        @Override
        public void onSuccess(String payload) {
            // For a save the payload is the new save id, which the first test cuts out after the
            // "ok " prefix. For a read it is a JSON array of the saves found.
            text.set("ok " + payload);
        }

        @Override
        public void onSuccess() {
            // Used by removeArchive: the first test expects exactly "ok" here.
            text.set("ok");
        }

        @Override
        public void onFailed(int code, String msg) {
            // The third test expects -1 before the manager is set up, 0 with the server's message
            // for a refused sign, and -2 when the archive file cannot be sent.
            text.set("failed " + code + " " + msg);
        }
    }

    /**
     * If no callback arrives while idleUntil waits, call returns null. The caller's assertEquals
     * then fails, or its startsWith throws a NullPointerException.
     */
    static String call(Consumer<Answer> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        // The boolean that idleUntil returns is ignored: a null text on the next line is what
        // shows a timeout.
        Stub.idleUntil(() -> answer.text.get() != null);
        return answer.text.get();
    }

    /**
     * The role is always "r1", so every request in these tests addresses the same uid/role pair.
     * An empty saveId asks the read for all saves of that pair, while for a remove saveId names
     * the one save to delete.
     */
    static FenriRexData data(String uid, String saveId) {
        FenriRexData data = new FenriRexData();
        data.setUid(uid);
        data.setRoleId("r1");
        data.setSaveId(saveId);
        return data;
    }

    /**
     * Starts with an empty save id, since the server hands out the id. The custom name and data
     * set here are what the first test expects back as "name" and "custom_data".
     */
    FenriRexData uploadData(String uid, String archive, String cover) throws Exception {
        FenriRexData data = data(uid, "");
        data.setCustomName("slot 1");
        data.setCustomData("{\"lv\":3}");
        data.setCoverLocalName("cover.png");
        data.setArchiveFile(archive);
        data.setCoverFile(cover);
        return data;
    }

    /**
     * Returns the path of a new temporary file holding content; for example "progress" gives an
     * 8-byte file, which the second test checks for.
     */
    String file(String content) throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), content);
        return file.getPath();
    }

    static void init(String appKey) {
        // Re-initialises the shared singleton on every call. The tests rely on "stub-cloud-key"
        // being accepted for "stub-cloud-app" and on any other key failing the sign check.
        FenriRexManager.INSTANCE.initAppIdAndKey(RuntimeEnvironment.getApplication(), "stub-cloud-app", appKey);
    }

    @Test
    public void savedArchiveIsReadThenDeleted() throws Exception {
        init("stub-cloud-key");
        FenriRexData save = uploadData("u-round", file("progress"), file("image"));
        String saved = call(a -> FenriRexManager.INSTANCE.saveArchive(save, a));
        assertTrue(saved, saved.startsWith("ok "));
        // Drops the three characters of "ok ", leaving the save id.
        String saveId = saved.substring(3);

        // Lists every save of u-round/r1. Exactly one is expected because no other test uses this
        // uid.
        JSONArray list = new JSONArray(call(a -> FenriRexManager.INSTANCE.readArchive(data("u-round", ""), a)).substring(3));
        JSONObject found = list.getJSONObject(0);
        assertEquals(1, list.length());
        assertEquals(saveId, found.getString("save_id"));
        assertEquals("slot 1", found.getString("name"));
        assertEquals("{\"lv\":3}", found.getString("custom_data"));
        // The stored archive is served at an address ending in "/<saveId>/archive".
        assertTrue(found.getString("file_url").endsWith("/" + saveId + "/archive"));

        assertEquals("ok", call(a -> FenriRexManager.INSTANCE.removeArchive(data("u-round", saveId), a)));
        // Once the only save is removed, the same read answers an empty JSON array.
        assertEquals("ok []", call(a -> FenriRexManager.INSTANCE.readArchive(data("u-round", ""), a)));
    }

    @Test
    public void emptyCoverPathSendsNoCoverPart() throws Exception {
        init("stub-cloud-key");
        // An empty cover path is expected to leave out the cover_file part, while cover_local_name
        // is still sent as a field.
        FenriRexData save = uploadData("u-nocover", file("progress"), "");
        assertTrue(call(a -> FenriRexManager.INSTANCE.saveArchive(save, a)).startsWith("ok "));
        // The last recorded body is taken as this test's upload, which holds only while tests do
        // not upload in parallel.
        JSONArray uploads = Stub.received("/outersave/operate/upload/");
        JSONObject last = new JSONObject(uploads.getString(uploads.length() - 1));
        assertEquals("cover.png", last.getString("cover_local_name"));
        // The server records each file part as its length, so the 8-byte "progress" archive
        // appears as "8 bytes".
        assertEquals("8 bytes", last.getString("archive_file"));
        assertFalse(last.has("cover_file"));
    }

    @Test
    public void uninitBadSignAndFailedRequestReachOnFailed() throws Exception {
        // With serviceMap cleared and no init yet in this test, all three calls are expected to
        // fail with code -1.
        CloudGameManageService.serviceMap.clear();
        assertTrue(call(a -> FenriRexManager.INSTANCE.saveArchive(data("u-fail", ""), a)).startsWith("failed -1 "));
        assertTrue(call(a -> FenriRexManager.INSTANCE.readArchive(data("u-fail", ""), a)).startsWith("failed -1 "));
        assertTrue(call(a -> FenriRexManager.INSTANCE.removeArchive(data("u-fail", "1"), a)).startsWith("failed -1 "));

        init("wrong-key");
        // The sign made from the wrong key does not match, and the server's refusal reaches
        // onFailed as code 0 with its message.
        assertEquals("failed 0 sign error", call(a -> FenriRexManager.INSTANCE.readArchive(data("u-fail", ""), a)));

        init("stub-cloud-key");
        // none.bin is never created, so the upload is expected to fail with code -2.
        FenriRexData missingFile = uploadData("u-fail", new File(tmp.getRoot(), "none.bin").getPath(), "");
        assertTrue(call(a -> FenriRexManager.INSTANCE.saveArchive(missingFile, a)).startsWith("failed -2 "));
    }
}

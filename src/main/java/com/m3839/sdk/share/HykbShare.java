/*
 * Builds a plain-text ACTION_SEND intent and starts it from the given activity. The game id is
 * read from CommonMananger at call time rather than passed in.
 */
package com.m3839.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.common.CommonMananger;

import java.util.ArrayList;
import java.util.List;

/** Hands a post for the game's forum to the HYKB app. */
public final class HykbShare {

    private HykbShare() {
    }

    /**
     * A send intent with the text, the forum id and the image links (extras "forumId", "images",
     * "gameId"); the system offers it to the apps that take it, the HYKB app among them.
     */
    public static void share(Activity activity, String forumId, String content, List<String> images) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra("forumId", forumId);
        intent.putExtra("gameId", CommonMananger.getInstance().getGameId());
        // The list is copied into an ArrayList because putStringArrayListExtra takes only that
        // type; a null images list throws here, before anything starts.
        intent.putStringArrayListExtra("images", new ArrayList<>(images));
        // If no installed activity accepts the intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }
}

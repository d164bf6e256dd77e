/*
 * Checks that both HTTP helpers, SdkUtil.post and UrlPoster.post, deliver replies and failures to
 * their callbacks on the main thread. One Recorder implements both callback interfaces and appends
 * a prefixed line to the shared results list after asserting the thread. The tests wait on the
 * list's size, then compare its entries and the server's request log.
 */
package com.melredor.tjqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.callback.ResultCallback;
import app.net.UrlPoster;
import app.util.SdkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.junit.Test;

public class HttpTest extends AppTestBase {
    /**
     * Only Recorder.record adds to this list, so its size counts the callbacks that have arrived.
     */
    public final List<String> results = new ArrayList<>();

    /** Records what reaches either kind of callback, and fails if it is off the main thread. */
    public class Recorder implements ResultCallback, app.net.ResultCallback {
        public void onSuccess(String result) {
            record("ok " + result);
        }

        public void onResult(String result, int i) {
            record("ok " + result);
        }

        public void onError(String msg) {
            record("error " + msg);
        }

        public void onError(Call call, Exception e, int i) {
            record("error " + e.getMessage());
        }

        public void record(String text) {
            // The thread check comes before the add, so a callback run on another thread throws
            // and is never counted.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(text);
        }
    }

    @Test
    public void repliesReachTheCallbacksOnTheMainThread() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("packname", "com.melredor.tjqy");
        SdkUtil.post(server.base() + "MJGameApi.php?a=checkVersion", params, new Recorder());
        new UrlPoster().post(server.base() + "GameApi.php?a=getLogin", params, new Recorder());
        await(() -> results.size() == 2);
        // The two replies can arrive in either order, so each is found by its content rather than
        // its position. The request log is sorted for the same reason.
        assertTrue(results.toString(), results.contains("ok {\"Status\":\"1\"}"));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.contains("\"packname\":\"com.melredor.tjqy\"")));
        assertEquals(List.of("checkVersion", "getLogin"), server.requests.stream().sorted().toList());
    }

    @Test
    public void refusedConnectionsAndFailedRepliesReachOnError() throws Exception {
        String closed = refusedUrl();
        HashMap<String, String> params = new HashMap<>();
        SdkUtil.post(closed, params, new Recorder());
        await(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("error ") && results.get(0).contains("127.0.0.1"));
        SdkUtil.post(server.base() + "missing.php", params, new Recorder());
        await(() -> results.size() == 2);
        // SdkUtil reports an HTTP 404 through onError, with the status code in the message.
        assertEquals("error request failed , reponse's code is : 404", results.get(1));
        new UrlPoster().post(closed, params, new Recorder());
        await(() -> results.size() == 3);
        // UrlPoster reports a refused connection with its own fixed message instead of the
        // exception text.
        assertEquals("error 网络请求失败", results.get(2));
    }
}

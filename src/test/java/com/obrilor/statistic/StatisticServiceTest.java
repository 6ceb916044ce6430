package com.obrilor.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetor.process.constant.Okhttps_host;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The statistic service: events from intents are queued in SQLite and, once the count is reached,
 * uploaded one by one to the backend's log endpoint; uploaded rows leave the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticServiceTest {

    private HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private String oldHost;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("statistic.db");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/API_ROP/log/unite/log", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.contains("\"logType\":\"statistic\"")) { // the app's other logs share the endpoint
                bodies.add(body);
            }
            byte[] answer = "{\"code\":10000000}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        oldHost = Okhttps_host.Host_rop;
        Okhttps_host.Host_rop = "http://127.0.0.1:" + server.getAddress().getPort() + "/API_ROP/";
    }

    @After
    public void tearDown() {
        Okhttps_host.Host_rop = oldHost;
        server.stop(0);
    }

    private static Intent event(String service, String func, int count, ContentValues values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticService.class);
        intent.putExtra("service", service);
        intent.putExtra("func", func);
        intent.putExtra("count", count);
        intent.putExtra("values", values);
        return intent;
    }

    private static ContentValues values(String... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        return v;
    }

    private static void handle(Intent intent) {
        Robolectric.buildIntentService(StatisticService.class, intent).create().handleIntent().destroy();
    }

    private static int queued() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("statistic.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM statistics", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void eventIsUploadedToTheLogEndpointAndLeavesTheQueue() throws Exception {
        handle(event("play", "start", 1, values("album", "A 1", "mac", "00:11")));

        assertEquals(1, bodies.size());
        JSONObject body = new JSONObject(bodies.get(0));
        assertEquals("statistic", body.getString("logType"));
        assertEquals("service=play&func=start&album=A+1", body.getString("msg"));
        assertEquals(0, queued());
    }

    @Test
    public void eventsWaitInTheQueueUntilTheCountIsReached() throws Exception {
        handle(event("play", "start", 3, values("album", "a")));
        Thread.sleep(2);
        handle(event("play", "stop", 3, values("album", "b")));
        assertEquals(0, bodies.size());
        assertEquals(2, queued());

        Thread.sleep(2);
        handle(event("play", "start", 3, values("album", "c")));
        assertEquals(3, bodies.size());
        assertTrue(new JSONObject(bodies.get(0)).getString("msg").endsWith("album=a"));
        assertTrue(new JSONObject(bodies.get(2)).getString("msg").endsWith("album=c"));
        assertEquals(0, queued());
    }

    @Test
    public void incompleteEventsAreDropped() {
        handle(event("play", "", 1, values("album", "a")));
        handle(event("play", "start", 1, values("mac", "00:11")));
        assertEquals(0, bodies.size());
        assertEquals(0, queued());
    }

    @Test
    public void failedUploadKeepsTheEventQueued() {
        status = 500;
        handle(event("play", "start", 1, values("album", "a")));
        assertEquals(1, bodies.size());
        assertEquals(1, queued());
    }
}

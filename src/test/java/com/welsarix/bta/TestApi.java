package com.welsarix.bta;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** A test's own API server on a free port: each cmd answers its body, any other 400. */
final class TestApi implements AutoCloseable {
    final Map<String, String> bodies = new HashMap<>();
    private final HttpServer server;

    TestApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String body = bodies.get(new String(exchange.getRequestBody().readAllBytes(), UTF_8).replace("cmd=", ""));
            byte[] out = body == null ? new byte[0] : body.getBytes(UTF_8);
            exchange.sendResponseHeaders(body == null ? 400 : 200, body == null ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** {"data": {name: [rows], ...}} from name, rows, name, rows... */
    static String data(String... namesAndRows) {
        StringBuilder s = new StringBuilder("{\"data\":{");
        for (int i = 0; i < namesAndRows.length; i += 2) {
            s.append(i > 0 ? "," : "").append('"').append(namesAndRows[i]).append("\":[").append(namesAndRows[i + 1]).append(']');
        }
        return s.append("}}").toString();
    }

    /** One row from key, value, key, value...; values are strings, as the API sends them. */
    static String row(Object... keysAndValues) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            s.append(i > 0 ? "," : "").append('"').append(keysAndValues[i]).append("\":\"").append(keysAndValues[i + 1]).append('"');
        }
        return s.append('}').toString();
    }

    /** Runs the main looper, where background tasks post their results, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** MainActivity started as a user starts it, showing the given tab. */
    static MainActivity start(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T tab(MainActivity activity, int tab) {
        return (T) ((MainPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getFragment(tab);
    }
}

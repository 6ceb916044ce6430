/*
 * Drives AlbumDetailPresenter against a local HTTP server that answers album/res/list with the
 * JSON held in answer and keeps the request body. Before each case the server starts on a free
 * port and Okhttps_host.Host_rop is pointed at it; afterwards the host is restored, so the
 * presenter uses its real request path. load wires a request and a recording view into the
 * presenter, starts the fetch, and waits until the view has seen data or a failure. The case then
 * checks the body that was sent, the episode order and the page tabs.
 */
package com.brivetor.lib_common.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.iview.AlbumDetailView;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.process.constant.Okhttps_host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Album detail episodes: album/res/list is fetched, resorted and cut into page tabs for the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumDetailPresenterTest {

    private HttpServer server;
    /**
     * Volatile because the server thread reads it while the test thread sets it.
     */
    private volatile String answer = "";
    /**
     * Holds the last request body so a case can check what the presenter sent.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    private final String hostRop = Okhttps_host.Host_rop;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API_ROP/album/res/list", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                body.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The length sent is the UTF-8 byte count, not the character count, so the response
            // header matches what is written.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // The address must end with /API_ROP/ so that the presenter's album/res/list request
        // reaches the context above.
        Okhttps_host.Host_rop = "http://127.0.0.1:" + server.getAddress().getPort() + "/API_ROP/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Restoring the saved host keeps later tests away from this stopped server.
        Okhttps_host.Host_rop = hostRop;
    }

    /**
     * Each callback is stored in an AtomicReference because the answer may arrive on a thread
     * other than the test's.
     */
    static class View implements AlbumDetailView {
        final AtomicReference<List<AlbumPageInfo>> pages = new AtomicReference<>();
        final AtomicReference<AlbumResListResponse> data = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();

        @Override
        public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> list) {
            pages.set(list);
        }

        @Override
        public void onGetDataSuccess(AlbumResListResponse o) {
            data.set(o);
        }

        @Override
        public void onAddDataSuccess(AlbumResListResponse o) {
            data.set(o);
        }

        @Override
        public void onFailed(String msg) {
            // A null message is stored as "" so that done() still sees the failure.
            failed.set(msg == null ? "" : msg);
        }

        /**
         * onAddDataSuccess also counts, because it fills data as well.
         */
        boolean done() {
            return data.get() != null || failed.get() != null;
        }
    }

    private View load(String albumCode) throws InterruptedException {
        AlbumDetailPresenter presenter = new AlbumDetailPresenter();
        // The request and the view are set before getAlbumResList, which uses both.
        presenter.setResListRequest(new AlbumResListRequest(albumCode));
        View view = new View();
        presenter.setResListView(view);
        presenter.getAlbumResList();
        StartSupport.await("an answer to reach the view", view::done);
        return view;
    }

    /** Episodes 1..6 and a trailer in any order give tabs "1-4", "5-6" and one for the trailer. */
    @Test
    public void episodesAreSortedAndPaged() throws Exception {
        // Sorts 3,0,1,2,6,5,4 arrive unordered; sort 0 is the trailer.
        answer = "{\"code\":10000000,\"album\":{\"code\":\"A1\"},\"pb\":{\"cur\":1,\"totalCount\":7,\"dataList\":["
                + "{\"sort\":3},{\"sort\":0},{\"sort\":1},{\"sort\":2},{\"sort\":6},{\"sort\":5},{\"sort\":4}]}}";
        View view = load("A1");

        assertTrue(body.get().contains("\"albumCode\":\"A1\""));
        assertNull(view.failed.get());
        List<Integer> sorts = new ArrayList<>();
        for (AlbumResVo vo : view.data.get().getPb().getDataList()) {
            sorts.add(vo.getSort());
        }
        // The episodes run up from 1, and the sort-0 item moves to the end at index 6.
        assertEquals("[1, 2, 3, 4, 5, 6, 0]", sorts.toString());
        List<AlbumPageInfo> pages = view.pages.get();
        assertNotNull(pages);
        // In this data the first tab spans four episodes from position 0, the second holds
        // episodes 5 and 6 from position 4, and the last tab starts at the trailer's position 6.
        assertEquals("1-4", pages.get(0).getText());
        assertEquals(0, pages.get(0).getAdapterPosition());
        assertEquals("5-6", pages.get(1).getText());
        assertEquals(4, pages.get(1).getAdapterPosition());
        assertEquals(6, pages.get(pages.size() - 1).getAdapterPosition());
    }
}

/*
 * Runs requests end to end against a JDK HttpServer that is started on a free loopback port before
 * each test and stopped after it. Two handlers record the method plus the query or the form body
 * into seen, then answer with fixed JSON. Each test queues a BaseRequest through RequestManager,
 * waits until a listener stores the outcome, and checks both what the server saw and what was
 * parsed.
 */
package cn.com.gallelia.shangxia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.gallelia.shangxia.Wait;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.params.UploadHeadPhotoParam;
import cn.com.gallelia.shangxia.net.params.searchMemberCensorParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.searchMemberCensorResponse;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A param goes through BaseRequest and the app's queue to a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private HttpServer server;
    /**
     * A handler writes this on the server's thread and the test reads it on its own thread, hence
     * the AtomicReference, e.g. "GET memberNo=M1".
     */
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/member/searchMemberCensor.do", ex -> {
            seen.set(ex.getRequestMethod() + " " + ex.getRequestURI().getQuery());
            // The first test expects isSuccess() to accept code 1, and expects the data to parse
            // into censorStatus 2 and this memo.
            reply(ex, "{\"code\":1,\"msg\":\"ok\",\"data\":{\"censorStatus\":2,\"cencorMemo\":\"照片不清\"}}");
        });
        server.createContext("/app/member/uploadHeadPhoto.do", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A POST carries its fields in the body, not in the URL, so the whole body is read and
            // recorded as text.
            in.transferTo(body);
            seen.set(ex.getRequestMethod() + " " + body.toString(StandardCharsets.UTF_8.name()));
            reply(ex, "{\"code\":0,\"msg\":\"no such member\"}");
        });
        server.start();
        // Port 0 let the system choose, so the real port is only known after binding. BASE_URL is
        // static, so resetting it before each test undoes the third test's change.
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, String json) throws java.io.IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // The length is in bytes, not characters: the memo's four Chinese characters take 12 bytes
        // in UTF-8, so json.length() would cut the body short.
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @Test
    public void getSendsParamsInTheUrlAndReadsTheReply() {
        searchMemberCensorParam param = new searchMemberCensorParam();
        param.setMemberNo("M1");
        AtomicReference<searchMemberCensorResponse> got = new AtomicReference<>();
        RequestManager.addToRequestQueue(new BaseRequest<searchMemberCensorResponse>(param,
                new MyResponseListener<searchMemberCensorResponse>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(searchMemberCensorResponse r) {
                        super.onResponse(r);
                        got.set(r);
                    }
                }, new MyResponseErrorListener(RuntimeEnvironment.getApplication())), this);
        // The reply arrives on another thread, and the assertions below need the listener to have
        // stored it first.
        Wait.until(() -> got.get() != null);
        assertEquals("GET memberNo=M1", seen.get());
        assertTrue(got.get().isSuccess());
        assertEquals(2, got.get().getData().getCensorStatus());
        assertEquals("照片不清", got.get().getData().getCencorMemo());
    }

    @Test
    public void postSendsAFormBody() {
        UploadHeadPhotoParam param = new UploadHeadPhotoParam();
        param.setMemberNo("M1");
        param.setMemberPhotoUrl("http://x/y.png");
        AtomicReference<BaseResponse> got = new AtomicReference<>();
        RequestManager.addToRequestQueue(new BaseRequest<BaseResponse>(param,
                new MyResponseListener<BaseResponse>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(BaseResponse r) {
                        // super.onResponse is not called here, so MyResponseListener's handling of
                        // this code-0 reply is skipped and only the parsed code and msg are
                        // checked.
                        got.set(r);
                    }
                }, new MyResponseErrorListener(RuntimeEnvironment.getApplication())), this);
        Wait.until(() -> got.get() != null);
        assertTrue(seen.get(), seen.get().startsWith("POST "));
        assertTrue(seen.get(), seen.get().contains("memberNo=M1"));
        assertTrue(seen.get(), seen.get().contains("memberPhotoUrl=http%3A%2F%2Fx%2Fy.png"));
        assertEquals(0, got.get().getCode());
        assertEquals("no such member", got.get().getMsg());
    }

    @Test
    public void aFailedCallReachesTheErrorListener() {
        // The request now goes to /missing/app/member/uploadHeadPhoto.do. No context matches that
        // path, so the JDK server answers 404.
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
        UploadHeadPhotoParam param = new UploadHeadPhotoParam();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        RequestManager.addToRequestQueue(new BaseRequest<BaseResponse>(param,
                new MyResponseListener<BaseResponse>(RuntimeEnvironment.getApplication()),
                new MyResponseErrorListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        super.onErrorResponse(e);
                        error.set(e);
                    }
                }), this);
        Wait.until(() -> error.get() != null);
        // A 404 must reach the listener as a VolleyError that still carries the server's response.
        assertNotNull(error.get().networkResponse);
        assertEquals(404, error.get().networkResponse.statusCode);
    }
}

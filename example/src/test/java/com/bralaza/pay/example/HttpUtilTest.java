/*
 * Robolectric tests of HttpUtil.doPostTask against a local HttpServer. The test class is its own
 * IUrlRequestCallBack: it records each callback in events and counts ends, and post waits on that
 * count through ExampleActivity.idleUntil. The server echoes the form body, either plain or
 * gzipped, or answers with an empty body or a 500, so each kind of failure shows up as the code
 * the Task reports. Connection reuse in the pool and Mlog's debug switch are checked too.
 */
package com.bralaza.pay.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellaria.zjh.http.CustomerHttpClient;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.IUrlRequestCallBack;
import com.pellaria.zjh.http.Mlog;
import com.pellaria.zjh.http.Task;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** HTTP POST through HttpUtil against a server on 127.0.0.1, and the log switch. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest implements IUrlRequestCallBack {

	private HttpServer server;
	private String base;
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	private int ended;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS choose a free port, which is then read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo answers the form body it got; /gzip the same, gzipped; /empty an empty body;
		// /error the same with status 500.
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/empty")) {
				body = new byte[0];
			} else if (path.equals("/gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
					out.write(body);
				}
				body = zipped.toByteArray();
				exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			}
			// For HttpServer, a length of -1 means no body, while 0 would mean chunked, so an
			// empty body is sent as -1.
			exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Mlog.isDebug is static and the Mlog test turns it off, so it is restored here to keep
		// later tests logging.
		Mlog.isDebug = true;
	}

	@Override
	public void urlRequestStart(Task taskResult) {
		events.add("start " + taskResult.getmTaskId());
	}

	@Override
	public void urlRequestEnd(Task taskResult) {
		events.add("end " + taskResult.getmTaskId() + " " + taskResult.getBackString());
		// Ends and exceptions both raise ended, so post stops waiting on either outcome.
		ended++;
	}

	@Override
	public void urlRequestException(Task taskResult) {
		events.add("exception " + taskResult.getmTaskId() + " " + taskResult.getmTaskHashException());
		ended++;
	}

	private Task task(Context context, int id, String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The body is URL-encoded as UTF-8, which is why the assertions expect
		// coins=100+%E9%87%91%E5%B8%81 back.
		params.put("coins", "100 金币");
		return new Task(context, id, url, params);
	}

	/** Posts one task and waits for its end; the events it gave. */
	private List<String> post(Context context, int id, String url) {
		// ended is snapshotted first so that the wait ends on this task's callback rather than on
		// an earlier one.
		int before = ended;
		events.clear();
		HttpUtil.getInstance().doPostTask(task(context, id, url), this);
		ExampleActivity.idleUntil(() -> ended > before);
		return new ArrayList<String>(events);
	}

	@Test
	public void postReachesUrlRequestEndWithTheBody() {
		// The plain and the gzipped reply both come back as the same decoded body.
		assertEquals(List.of("start 1", "end 1 coins=100+%E9%87%91%E5%B8%81"), post(context, 1, base + "/echo"));
		assertEquals(List.of("start 2", "end 2 coins=100+%E9%87%91%E5%B8%81"), post(context, 2, base + "/gzip"));
	}

	@Test
	public void failuresReachUrlRequestExceptionWithTheirCode() throws Exception {
		// A null context gives code 1, the same code as having no active network.
		assertEquals("exception 3 1", post(null, 3, base + "/echo").get(1));
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		// The shadow reports no active network until it is restored two lines below.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals("exception 4 1", post(context, 4, base + "/echo").get(1));
		shadowOf(manager).setActiveNetworkInfo(connected);

		assertEquals("exception 5 2", post(context, 5, base + "/empty").get(1));
		int closedPort;
		// Binding and closing a socket on port 0 leaves a port with nothing listening, so the
		// later connection is refused and gives code 2.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertEquals("exception 6 2", post(context, 6, "http://127.0.0.1:" + closedPort + "/").get(1));
		// A URL without a host is a protocol error.
		assertEquals("exception 7 3", post(context, 7, "http:///echo").get(1));
	}

	@Test
	public void serverErrorsAreCode2AndGiveBackTheirConnection() {
		ThreadSafeClientConnManager pool = (ThreadSafeClientConnManager) CustomerHttpClient.getHttpClient()
				.getConnectionManager();
		// After three 500 replies the pool holds one connection more than before, which holds only
		// if each response is consumed and its connection released.
		int before = pool.getConnectionsInPool();
		for (int id = 9; id < 12; id++) {
			assertEquals("exception " + id + " 2", post(context, id, base + "/error").get(1));
		}
		// Each request reuses the one connection rather than leaving it leased.
		assertEquals(before + 1, pool.getConnectionsInPool());
	}

	@Test
	public void taskWhoseIdIsInFlightIsDropped() {
		HttpUtil.getInstance().doPostTask(task(context, 8, base + "/echo"), this);
		// The second post reuses id 8 while the first is still in flight, and must produce no
		// events of its own.
		HttpUtil.getInstance().doPostTask(task(context, 8, base + "/echo"), this);
		// ended starts at 0 because JUnit creates a new test instance for each test.
		ExampleActivity.idleUntil(() -> ended > 0);
		assertEquals(List.of("start 8", "end 8 coins=100+%E9%87%91%E5%B8%81"), events);
		// Once it has ended, the id can be posted again.
		assertEquals("start 8", post(context, 8, base + "/echo").get(0));
	}

	@Test
	public void mlogLogsOnlyWhileDebugAndNeverAnEmptyMessage() {
		// The empty message and the warning logged after isDebug is turned off must both leave
		// nothing, so only the e entry remains.
		Mlog.e("MlogTest", "shown");
		Mlog.d("MlogTest", "");
		Mlog.isDebug = false;
		Mlog.w("MlogTest", "hidden");
		assertEquals(1, ShadowLog.getLogsForTag("MlogTest").size());
		assertEquals("shown", ShadowLog.getLogsForTag("MlogTest").get(0).msg);
	}
}

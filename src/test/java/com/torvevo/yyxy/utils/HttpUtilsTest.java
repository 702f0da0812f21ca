/*
 * Exercises HttpUtils against the server field inherited from AppTest. It covers URL rewriting
 * driven by the yyxy.server system property, and GET and form POST with their parameters echoed
 * back. It also covers empty text when a request fails, and aborting a running request by stopping
 * its Rein.
 */
package com.torvevo.yyxy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import com.torvevo.yyxy.AppTest;
import com.torvevo.yyxy.api.CisApi;

public class HttpUtilsTest extends AppTest {

	@Test
	public void theServerSettingRoutesEveryUrlAndUnsetLeavesItAsWritten() {
		// With yyxy.server set, both the CIS URL and an absolute URL on another host keep their
		// path and query and take the server's base.
		assertEquals(server.url() + "/api/appservices.php?action=x", HttpUtils.rewriteUrl(CisApi.CIS_URL + "?action=x"));
		assertEquals(server.url() + "/mms4/a.jspa", HttpUtils.rewriteUrl("http://203.0.113.37:8080/mms4/a.jspa"));
		// Clearing the property turns rewriting off. The finally block restores it so later tests
		// still reach the test server.
		System.clearProperty("yyxy.server");
		try {
			assertEquals(CisApi.CIS_URL, HttpUtils.rewriteUrl(CisApi.CIS_URL));
		} finally {
			System.setProperty("yyxy.server", server.url());
		}
	}

	@Test
	public void getAndPostCarryTheirParametersAndAFailureGivesEmptyText() throws Exception {
		// The echo handler replies with the request's parameters plus its method, so each reply
		// shows what the client sent. The page number added as an int comes back as the string
		// "2".
		server.path("/echo", req -> new JSONObject(req.params).put("method", req.method));
		Parameters p = new Parameters();
		p.add("key_word", "音乐 会");
		p.add("page", 2);
		JSONObject got = new JSONObject(HttpUtils.requestGet("http://portal.example/echo", p, null));
		assertEquals("GET", got.getString("method"));
		assertEquals("音乐 会", got.getString("key_word"));
		got = new JSONObject(HttpUtils.sendFormData("http://portal.example/echo", p));
		assertEquals("POST", got.getString("method"));
		assertEquals("2", got.getString("page"));
		// An unknown path fails, and getContent returns "" rather than throwing.
		assertEquals("", HttpUtils.getContent("http://portal.example/no/such/path"));
	}

	@Test
	public void aStoppedReinAbortsItsRequest() throws Exception {
		CountDownLatch arrived = new CountDownLatch(1);
		server.path("/slow", req -> {
			arrived.countDown();
			Thread.sleep(5000);
			return "late";
		});
		final Rein rein = new Rein();
		final String[] body = new String[1];
		// The request runs on its own thread so the test thread can stop the Rein while the call
		// is blocked.
		Thread t = new Thread(() -> body[0] = HttpUtils.requestGet("http://portal.example/slow", rein));
		t.start();
		// stopped while the server holds the request (the first request of a run may take seconds to go out)
		assertTrue(arrived.await(30, TimeUnit.SECONDS));
		long stopped = System.currentTimeMillis();
		rein.stop();
		// The handler sleeps 5 s. A return within 4 s of stop, together with an empty body and
		// isCancelled, shows the request was aborted rather than answered.
		t.join(4000);
		assertEquals("", body[0]);
		assertTrue(rein.isCancelled());
		assertTrue(System.currentTimeMillis() - stopped < 4000);
	}
}

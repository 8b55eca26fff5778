package com.brabebex.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** TcpClient against a loopback peer that reads the request, then answers in two writes split at a byte. */
@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {

	private ServerSocket server;

	private TcpClient client(final String reply, final int split) throws Exception {
		server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket peer = server.accept()) {
				peer.getInputStream().read(new byte[1024]);
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				OutputStream out = peer.getOutputStream();
				out.write(bytes, 0, split);
				out.flush();
				Thread.sleep(100);
				out.write(bytes, split, bytes.length - split);
			} catch (Exception e) {
				// the test reads what arrived
			}
		}).start();
		MessageData.SERVERIPNEW = "127.0.0.1";
		MessageData.SERVERPORTNEW = server.getLocalPort();
		TcpClient client = new TcpClient();
		client.setSendContent("0008ping");
		return client;
	}

	@After
	public void closeServer() throws Exception {
		server.close();
	}

	@Test
	public void replyInSeveralReadsIsTakenWhole() throws Exception {
		// The split falls inside the 3 bytes of the one character that is not ASCII.
		TcpClient client = client("0011abcd价ef", 9);

		assertEquals(0, client.createSocket());
		assertEquals("0011abcd价ef", client.getRecieveContent());
	}

	@Test
	public void peerClosingWithoutReplyIsAFailure() throws Exception {
		assertEquals(-3, client("", 0).createSocket());
	}
}

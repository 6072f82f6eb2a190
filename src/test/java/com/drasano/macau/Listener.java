/*
 * Runs a small HTTP server on the loopback address. The constructor binds the socket and starts a
 * daemon thread that takes one connection at a time, queues the path from its request line and
 * answers with an empty 200. Tests read the queued paths with next, which blocks up to a timeout,
 * and call close to stop accepting, which ends the thread's loop.
 */
package com.drasano.macau;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HTTP listener on this machine that answers 200 and keeps each request's path. */
final class Listener implements AutoCloseable {
	private final ServerSocket socket;
	private final BlockingQueue<String> paths = new LinkedBlockingQueue<String>();

	Listener(int port) throws Exception {
		// Port 0 lets the system choose a free port, which port() then reports; the backlog is 10
		// connections.
		socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve);
		thread.setDaemon(true);
		thread.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				String requestLine = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
				// A request line looks like "GET /track?event=spin HTTP/1.1", so the second
				// space-separated token is the path with its query.
				paths.add(requestLine.split(" ")[1]);
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
				out.flush();
			} catch (Exception e) {
				// closed
			}
		}
	}

	/** The next request's path and query, or null after seconds. */
	String next(int seconds) throws InterruptedException {
		return paths.poll(seconds, TimeUnit.SECONDS);
	}

	@Override
	public void close() throws Exception {
		socket.close();
	}
}

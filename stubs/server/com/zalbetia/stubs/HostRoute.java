/*
 * STAND-IN (test side only): brings a host the code under test builds itself to a stand-in on
 * 127.0.0.1. The feedback SDK posts to https://<subdomain>.jalsanex.com/... on port 443 and has no
 * setting for it; this JVM's ProxySelector hands such URLs to an HTTP CONNECT tunnel on loopback,
 * which joins them to the stand-in's port. No name is looked up, no privileged port is needed and
 * nothing leaves 127.0.0.1; TLS still runs end to end (StandInTls names *.jalsanex.com). Not part
 * of the app.
 */
package com.zalbetia.stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Routes hosts ending in a suffix to 127.0.0.1:targetPort until {@link #close()}. */
public final class HostRoute extends ProxySelector implements Closeable {

    private final String hostSuffix;
    private final int targetPort;
    private final ProxySelector previous;
    private final ServerSocket tunnel;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "host-route");
        t.setDaemon(true);
        return t;
    });

    private HostRoute(String hostSuffix, int targetPort) throws IOException {
        this.hostSuffix = hostSuffix;
        this.targetPort = targetPort;
        this.previous = ProxySelector.getDefault();
        this.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptLoop);
    }

    /** E.g. install(".jalsanex.com", server.port()); close() puts the previous selector back. */
    public static HostRoute install(String hostSuffix, int targetPort) throws IOException {
        HostRoute route = new HostRoute(hostSuffix, targetPort);
        ProxySelector.setDefault(route);
        return route;
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri.getHost() != null && uri.getHost().endsWith(hostSuffix)) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, tunnel.getLocalSocketAddress()));
        }
        return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (previous != null) {
            previous.connectFailed(uri, address, e);
        }
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previous);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                open.add(client);
                pool.execute(() -> join(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads "CONNECT host:port HTTP/1.1" and its headers, then pipes both ways to the target. */
    private void join(Socket client) {
        try (Socket c = client; Socket target = new Socket()) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            String[] request = head.split(" ", 3);
            String host = request.length > 1 ? request[1].replaceFirst(":\\d+$", "") : "";
            if (!"CONNECT".equals(request[0]) || !host.endsWith(hostSuffix)) {
                c.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            open.add(target);
            target.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), targetPort));
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            pool.execute(() -> pipe(target, c));
            pipe(c, target);
        } catch (IOException ignored) {
            // the client or the stand-in went away
        } finally {
            open.remove(client);
        }
    }

    private void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // closed on either side
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
            open.remove(from);
            open.remove(to);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) != -1; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII.name());
    }
}

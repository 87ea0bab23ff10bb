// Stand-in for the app's outside servers: a loopback HTTP proxy that answers the app's URLs itself
// (by host and path, see StandInAnswers) and answers CONNECT with TLS under a self-signed certificate.
package com.lanvafen.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Usage in a JVM: {@code new ServerStandIn(0).start().setProxyProperties()}.
 */
public class ServerStandIn implements Runnable {

    static final String PASSWORD = "changeit";

    private final ServerSocket serverSocket;
    private final File trustStore;
    private final SSLSocketFactory sslFactory;

    /**
     * Binds 127.0.0.1:port (0 picks a free port) and makes the key and trust stores with keytool.
     */
    public ServerStandIn(int port) throws Exception {
        File dir = Files.createTempDirectory("standin-keys").toFile();
        File keyStore = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        trustStore = new File(dir, "trust.p12");
        String san = "SAN=dns:" + String.join(",dns:", StandInAnswers.HOSTS);
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + StandInAnswers.HOSTS[0], "-ext", san, "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trustStore.getPath(), "-storepass", PASSWORD);
        for (File f : new File[]{dir, keyStore, cert, trustStore}) {
            f.deleteOnExit();
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        sslFactory = context.getSocketFactory();

        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getTrustStorePath() {
        return trustStore.getAbsolutePath();
    }

    /** Serves on a daemon thread. */
    public ServerStandIn start() {
        Thread thread = new Thread(this, "ServerStandIn");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /**
     * Points this JVM's http and https traffic at the stand-in and makes it trust the stand-in's
     * certificate. Call it before the first https connection: the JVM reads the trust store once.
     */
    public void setProxyProperties() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
        System.setProperty("javax.net.ssl.trustStore", getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "ServerStandIn-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // this connection failed to open; the next one is served
            }
        }
    }

    /**
     * One request per connection, answered with Connection: close. A CONNECT is answered with 200,
     * then the socket is wrapped in TLS and the request inside is served for the tunnel's host.
     */
    void serve(Socket socket) {
        String caller = socket.getInetAddress().getHostAddress();
        try {
            String[] request = readRequest(socket.getInputStream());
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request[0])) {
                String authority = request[1];
                int colon = authority.lastIndexOf(':');
                String host = colon < 0 ? authority : authority.substring(0, colon);
                int port = colon < 0 ? 443 : Integer.parseInt(authority.substring(colon + 1));
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) sslFactory.createSocket(socket, host, port, true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                socket = tls;
                request = readRequest(tls.getInputStream());
                if (request == null) {
                    return;
                }
                answer(tls.getOutputStream(), host, request[1], caller);
            } else {
                answer(socket.getOutputStream(), null, request[1], caller);
            }
        } catch (Exception e) {
            System.err.println("ServerStandIn: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(OutputStream out, String tunnelHost, String target, String caller) throws Exception {
        URI uri = new URI(target);
        String host = uri.getHost() != null ? uri.getHost() : tunnelHost;
        StandInAnswers.Reply reply = StandInAnswers.answer(host, uri.getRawPath(), uri.getRawQuery(), caller);
        String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + reply.type + "\r\n"
                + "Content-Length: " + reply.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(reply.body);
        out.flush();
    }

    /**
     * Reads the request line and headers, and skips a body of Content-Length bytes. Returns
     * {method, target}, or null when the client sent nothing.
     */
    private static String[] readRequest(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        int contentLength = 0;
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            if (header.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(header.substring(15).trim());
            }
        }
        for (int i = 0; i < contentLength && in.read() != -1; i++) {
            // the bodies are not needed
        }
        return new String[]{parts[0], parts[1]};
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

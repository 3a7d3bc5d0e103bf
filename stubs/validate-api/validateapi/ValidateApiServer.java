/*
 * Replacement for the number-validation web API that the app asks (that server can't be had here).
 * It answers GET /api/validate?access_key=…&number=… over HTTPS on a loopback port of its own,
 * computing the answer with libphonenumber. The app reaches it through the JVM's HTTPS proxy setting
 * (useAsProxy): the replacement takes the proxy's CONNECT for the API's host and then speaks TLS
 * itself, with a certificate for that host that keytool makes at start and that only this JVM trusts.
 * The access key is ignored: the app carries only a placeholder key, and this is no licence check.
 */
package validateapi;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class ValidateApiServer {

    /** The API's host, as the app names it: the certificate is made for it. */
    private static final String HOST = "apilayer.net";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static SSLContext tls;

    private final ServerSocket server;
    private final SSLSocketFactory appsFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    private ValidateApiServer(ServerSocket server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port. */
    public static ValidateApiServer start() throws IOException {
        if (tls == null) {
            tls = tls();
        }
        ValidateApiServer api = new ValidateApiServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread accepting = new Thread(api::accept, "validate-api");
        accepting.setDaemon(true);
        accepting.start();
        return api;
    }

    /** A TLS context with a new key and certificate for the API's host, which it also trusts. */
    private static SSLContext tls() throws IOException {
        Path dir = Files.createTempDirectory("validate-api");
        Path store = dir.resolve("api.p12");
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST, "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.delete(dir);
        }
    }

    /** Points the JVM's HTTPS proxy at this server and has the JVM trust its certificate. */
    public void useAsProxy() {
        System.setProperty("https.proxyHost", server.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(appsFactory);
        server.close();
    }

    private void accept() {
        while (true) {
            try (Socket client = server.accept()) {
                serve(client);
            } catch (IOException | JSONException | RuntimeException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    /** Takes the proxy's CONNECT, then answers one validate request over TLS on that connection. */
    private static void serve(Socket client) throws IOException, JSONException {
        head(client.getInputStream());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, HOST, client.getPort(), true)) {
            secure.setUseClientMode(false);
            URI target = URI.create(head(secure.getInputStream()).split(" ")[1]);
            byte[] body = validate(queryParameter(target.getRawQuery(), "number")).toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = secure.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        }
    }

    /** A request's line and headers, read byte by byte up to the blank line, so that nothing after it is taken. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while (!head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1) {
            head.append((char) b);
        }
        return head.toString();
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /** The answer for a number in international form; a number that isn't valid gets empty fields. */
    static JSONObject validate(String number) throws JSONException {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        JSONObject answer = new JSONObject().put("valid", false)
                .put("local_format", "").put("country_name", "").put("location", "")
                .put("carrier", "").put("line_type", "");
        PhoneNumber parsed;
        try {
            parsed = util.parse(number, null);
        } catch (NumberParseException e) {
            return answer;
        }
        if (!util.isValidNumber(parsed)) {
            return answer;
        }
        PhoneNumberUtil.PhoneNumberType type = util.getNumberType(parsed);
        return answer.put("valid", true)
                .put("local_format", util.getNationalSignificantNumber(parsed))
                .put("country_name", new Locale("", util.getRegionCodeForNumber(parsed)).getDisplayCountry(Locale.ENGLISH))
                .put("location", PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.ENGLISH))
                .put("carrier", PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parsed, Locale.ENGLISH))
                .put("line_type", type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE ? "landline"
                        : type.name().toLowerCase(Locale.ROOT));
    }
}

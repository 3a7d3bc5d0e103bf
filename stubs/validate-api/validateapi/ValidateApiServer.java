/*
 * Replacement for the number-validation web API that the app asks (that server can't be had here).
 * It answers GET /api/validate?access_key=…&number=… on a loopback port of its own, computing the
 * answer with libphonenumber. The app reaches it through the JVM's HTTP proxy setting (useAsProxy).
 * The access key is ignored: the app carries only a placeholder key, and this is no licence check.
 */
package validateapi;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class ValidateApiServer {

    private final HttpServer server;

    private ValidateApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port. */
    public static ValidateApiServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/validate", ValidateApiServer::handle);
        server.start();
        return new ValidateApiServer(server);
    }

    /** Points the JVM's HTTP proxy at this server, so that the app's requests for the API's host come here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = validate(queryParameter(exchange.getRequestURI().getRawQuery(), "number")).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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

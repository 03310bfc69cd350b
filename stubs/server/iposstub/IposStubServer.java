// Stands in for the iPOS payment server (IPOSHelper's hosts, reached through the system property
// hyshop.ipos.server): the plug-in version check (702000), the init message (700000) and the plug-in file.
// It takes no payment: no order is ever paid here.
package iposstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IposStubServer {

    private final HttpServer server;
    private final String pluginVersion;
    private final String minVersion;
    private final byte[] plugin;

    /** pluginVersion: the plug-in it serves; an installed version below minVersion must update. */
    public IposStubServer(String pluginVersion, String minVersion, byte[] plugin) throws IOException {
        this.pluginVersion = pluginVersion;
        this.minVersion = minVersion;
        this.plugin = plugin;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ccaweb/OCLIIPS3/702000.dow", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Matcher m = Pattern.compile("(?:^|&)ver=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
                String ver = m.find() ? m.group(1) : "0";
                answer(ex, older(ver, pluginVersion) ? "NEWVERURL=" + pluginUrl() : "", "text/plain");
            }
        });
        server.createContext("/ccaweb/CCLIIPS3/700000.dor", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String msg = new String(readAll(ex.getRequestBody()), "UTF-8");
                Matcher m = Pattern.compile("<VERSION>([^<]*)</VERSION>").matcher(msg);
                String ver = m.find() ? m.group(1) : "0";
                String existNew = older(ver, minVersion) ? "2" : older(ver, pluginVersion) ? "1" : "0";
                answer(ex, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ROOT><HEAD><TXNCD>700000</TXNCD>"
                        + "<RTNCOD>000000</RTNCOD></HEAD><BODY><EXISTNEW>" + existNew + "</EXISTNEW>"
                        + "<PROMPT>安全支付组件有新版本" + pluginVersion + "，是否更新？</PROMPT>"
                        + "<NEWVERID>" + pluginVersion + "</NEWVERID><NEWVERURL>" + pluginUrl()
                        + "</NEWVERURL></BODY></ROOT>", "text/xml; charset=UTF-8");
            }
        });
        server.createContext("/download/ipos.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, plugin.length);
                OutputStream out = ex.getResponseBody();
                out.write(plugin);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String pluginUrl() {
        return url() + "/download/ipos.apk";
    }

    static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static void answer(HttpExchange ex, String body, String type) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

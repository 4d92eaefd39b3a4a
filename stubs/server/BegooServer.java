/*
 * Stand-in for the app's server, which can't be had here: it answers the three GET paths of
 * server/OnCallBackRetrofitRx on this machine only (127.0.0.1).
 *   begoo/info      info.json beside this file (OBRInfo's fields); "android" is "block" when the
 *                   second argument is "block".
 *   begoo/active    the activation (licence) server: always refuses, whatever code is sent.
 *   begoo/deactive  likewise.
 * Start from the project folder:  java stubs/server/BegooServer.java PORT [block]
 * It prints "listening on PORT" when ready, then one line per request (path and query).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BegooServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        boolean block = args.length > 1 && args[1].equals("block");
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/info.json")), StandardCharsets.UTF_8);
        if (block)
            info = info.replaceFirst("\"android\"\\s*:\\s*\"[^\"]*\"", "\"android\": \"block\"");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String infoBody = info;
        server.createContext("/begoo/info", exchange -> answer(exchange, infoBody));
        server.createContext("/begoo/active", exchange -> answer(exchange, "{\"resoult\": \"invalid\"}"));
        server.createContext("/begoo/deactive", exchange -> answer(exchange, "{\"resoult\": \"invalid\"}"));
        server.start();
        System.out.println("listening on " + port);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        System.out.println(exchange.getRequestURI());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

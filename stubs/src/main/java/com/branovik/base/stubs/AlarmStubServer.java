package com.branovik.base.stubs;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 替身：代替钉钉群机器人 webhook（/robot/名称）和短信网关（/sms）的本机 HTTP 服务。
 * 格式不对时机器人回非 0 的 errcode，网关回 400；收到的请求打印出来并记入 RECEIVED。
 */
public class AlarmStubServer {

    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/robot/", exchange -> {
            JSONObject body = receive(exchange);
            // Only msgtype text with a non-empty text.content passes here, and the query string is
            // never read, unlike the DingTalk robot, which also accepts types such as markdown and
            // link and checks the access_token.
            boolean ok = body != null && "text".equals(body.getStr("msgtype"))
                    && StrUtil.isNotEmpty(body.getByPath("text.content", String.class));
            answer(exchange, 200, ok ? "{\"errcode\":0,\"errmsg\":\"ok\"}" : "{\"errcode\":300001,\"errmsg\":\"param error\"}");
        });
        server.createContext("/sms", exchange -> {
            JSONObject body = receive(exchange);
            boolean ok = body != null && CollUtil.isNotEmpty(body.getJSONArray("phones")) && StrUtil.isNotEmpty(body.getStr("content"));
            answer(exchange, ok ? 200 : 400, ok ? "{\"code\":0}" : "{\"code\":400}");
        });
        server.start();
        return server;
    }

    private static JSONObject receive(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestURI().getPath() + " " + body;
        System.out.println("收到 " + line);
        RECEIVED.add(line);
        return JSONUtil.isTypeJSONObject(body) ? JSONUtil.parseObj(body) : null;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("started on 127.0.0.1:" + port);
    }
}

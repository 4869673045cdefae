// Stand-in for the maker's license server, which can't be had here. It always refuses.
package com.obmelix.license.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the license protocol over HTTPS with a self-signed key of its own, for the server names
 * in stubs/hosts. Every request is answered with return code FALSE and no license. A message
 * request gets message lines that name the key and product it asked about, and a body that is not
 * a known request gets an ErrorResponse.
 */
public class LicenseServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void main(String[] args) throws Exception {
        start(443);
        System.out.println("License server stand-in listening on port 443");
    }

    public static HttpsServer start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = LicenseServer.class.getResourceAsStream("/license-server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/lizenzserver/license", LicenseServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        ObjectNode answer = MAPPER.createObjectNode();
        String type;
        String key;
        String product;
        try {
            JsonNode request = MAPPER.readTree(exchange.getRequestBody());
            type = request.path("type").asText();
            key = request.at("/license/key").asText();
            product = request.at("/instance/version/product/number").asText();
        } catch (IOException e) {
            type = "";
            key = "";
            product = "";
        }

        switch (type) {
            case "MessageRequest":
                answer.put("type", "MessageResponse").put("returnCode", "FALSE");
                answer.putArray("message")
                        .add("The license key " + key + " is not valid for the product " + product + ".")
                        .add("Please contact your vendor to get a license.");
                break;
            case "ActivationRequest":
            case "DeactivationRequest":
            case "DeterminedRequest":
                answer.put("type", "V1Response").put("returnCode", "FALSE");
                break;
            default:
                answer.put("type", "ErrorResponse").put("returnCode", 400);
                break;
        }

        byte[] body = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

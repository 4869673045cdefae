/*
 * Sends one license request per call as a JSON POST and turns the JSON reply back into a Response
 * subtype. Each call builds a new HTTP client, with the proxy and, when a user is set, the proxy
 * credentials, and closes it before returning, so no connection state carries over between calls.
 * The shared mapper works on fields directly, so the model classes need no getters for their data
 * to be sent.
 */
package com.obmelix.license.bo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.obmelix.license.model.Proxy;
import com.obmelix.license.protocol.Request;
import com.obmelix.license.protocol.Response;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

/**
 * POSTs the request as JSON to the license server's URL over HTTPS, through the proxy when one is
 * given, and reads the answer back. A network failure or an HTTP status other than success throws.
 */
public class HttpsRequester implements Requester {

    /**
     * Field visibility ANY lets the mapper read and write private fields. That is how Device,
     * Instance and the requests, which have no getters, get serialized, and how License and
     * V1Response get filled without setters. The Joda module handles the DateTime fields.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JodaModule())
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    private final String url;
    /**
     * Null means a direct connection with no proxy.
     */
    private final Proxy proxy;

    public HttpsRequester(String url) {
        this(url, null);
    }

    public HttpsRequester(String url, Proxy proxy) {
        this.url = url;
        this.proxy = proxy;
    }

    @Override
    public Response sendRequest(Request request) throws IOException {
        HttpClientBuilder builder = HttpClients.custom();
        if (proxy != null) {
            builder.setProxy(new HttpHost(proxy.getHost(), proxy.getPort()));
            // Credentials are scoped to the proxy's own host and port; a proxy without a user gets
            // none.
            if (proxy.getUser() != null) {
                BasicCredentialsProvider credentials = new BasicCredentialsProvider();
                credentials.setCredentials(new AuthScope(proxy.getHost(), proxy.getPort()),
                        new UsernamePasswordCredentials(proxy.getUser(), proxy.getPassword()));
                builder.setDefaultCredentialsProvider(credentials);
            }
        }

        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(MAPPER.writeValueAsString(request), ContentType.APPLICATION_JSON));
        try (CloseableHttpClient client = builder.build()) {
            // BasicResponseHandler returns the body as a string for a 2xx status and throws for
            // any other. The reply's "type" then selects V1Response, MessageResponse or
            // ErrorResponse, as listed on Response.
            return MAPPER.readValue(client.execute(post, new BasicResponseHandler()), Response.class);
        }
    }
}

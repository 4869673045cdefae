package com.obmelix.license.model;

/**
 * The HTTP proxy to reach the license server through, with the user and password it asks for, if any.
 */
public class Proxy {

    private final String host;
    private final int port;
    private final String user;
    private final String password;

    public Proxy(String host, int port) {
        this(host, port, null, null);
    }

    public Proxy(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}

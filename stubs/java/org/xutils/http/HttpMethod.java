// Stand-in for xUtils3 org.xutils.http.HttpMethod.
package org.xutils.http;

/**
 * Only GET and POST exist in this stub, and only POST takes a body; xUtils3 also has PUT, DELETE
 * and other methods.
 */
public enum HttpMethod {
    GET, POST;

    public static boolean permitsRequestBody(HttpMethod method) {
        return method == POST;
    }
}

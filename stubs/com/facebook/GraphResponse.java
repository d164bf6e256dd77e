// Stand-in for the Facebook SDK's GraphResponse: the raw JSON of a Graph reply.
package com.facebook;

public class GraphResponse {
    public final String rawResponse;

    public GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}

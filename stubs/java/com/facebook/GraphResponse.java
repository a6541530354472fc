// Stand-in for the Facebook SDK's Graph API response, which no registry serves here. The callers
// read the answer from the JSONObject given beside it, so it carries nothing itself.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}

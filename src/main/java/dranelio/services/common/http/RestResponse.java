package dranelio.services.common.http;

/**
 * Status code and body of one reply. Status 0 means no HTTP response was received.
 */
public class RestResponse {
    private final int statusCode;
    private final String responseBody;

    public RestResponse(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}

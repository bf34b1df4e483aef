/*
 * A subclass overrides getParams() and getByteData() to supply the parts. Volley then calls
 * getBodyContentType() and getBody(), and both use the same boundary. The body holds the form
 * fields first, then the file parts, then the closing delimiter. The reply goes through
 * parseNetworkResponse unchanged and reaches the listener through deliverResponse.
 */
package jsx.ametyst;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request with a multipart/form-data body: each getParams() entry is a form field and each
 * getByteData() entry a file part named by its key. The raw NetworkResponse goes to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed when the request is built, so the header and the body use the same boundary. A part is
     * cut wherever "--" plus this boundary appears, so no field or file may contain it.
     */
    private final String boundary = "ametyst-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts; none unless a subclass gives them.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Volley's default getParams() returns null, so with no override the body has no fields.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Field values are written as UTF-8 text without escaping. For key "id" and value
                // "7" this writes the delimiter line, then Content-Disposition: form-data;
                // name="id", then a blank line, then 7 and CRLF.
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n");
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                // Every file part is sent as application/octet-stream, whatever its file name.
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getFileName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n");
                byte[] content = entry.getValue().getContent();
                // The file bytes are copied as they are, with no encoding. A DataPart with null
                // content throws here.
                body.write(content, 0, content.length);
                write(body, "\r\n");
            }
        }
        // The closing delimiter ends with "--". It is written even when there are no parts, so
        // such a body is just "--" + boundary + "--\r\n".
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Volley has already handled error statuses before this point, so the response is passed
        // on unchanged, with cache headers read from it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls deliverResponse on the main thread by default, so the listener may update
        // views.
        listener.onResponse(response);
    }
}

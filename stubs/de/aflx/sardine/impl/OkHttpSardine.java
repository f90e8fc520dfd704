// Stands in for sardine-android's client implementation: WebDAV (PROPFIND, GET, HEAD, PUT, DELETE,
// MKCOL, MOVE) over okhttp with Basic authentication.
package de.aflx.sardine.impl;

import android.net.Uri;
import android.util.Xml;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OkHttpSardine implements Sardine {
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>";

    private final OkHttpClient client;

    public OkHttpSardine(String username, String password) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (username != null) {
            String credentials = Credentials.basic(username, password == null ? "" : password);
            builder.authenticator((route, response) -> response.request().header("Authorization") != null ? null
                    : response.request().newBuilder().header("Authorization", credentials).build());
        }
        client = builder.build();
    }

    private Response execute(Request request, String what) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new SardineException(what + " " + request.url(), response.code(), response.message());
        }
        return response;
    }

    private void run(Request request, String what) throws IOException {
        execute(request, what).close();
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("text/xml; charset=utf-8"))).build();
        try (Response response = execute(request, "PROPFIND")) {
            return parse(response.body());
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private static List<DavResource> parse(ResponseBody body) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(body.charStream());
        List<DavResource> resources = new ArrayList<>();
        String href = null;
        boolean directory = false;
        Long length = null;
        Date modified = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "DAV:".equals(parser.getNamespace())) {
                switch (parser.getName()) {
                    case "response":
                        href = null;
                        directory = false;
                        length = null;
                        modified = null;
                        break;
                    case "href":
                        href = Uri.decode(Uri.parse(parser.nextText().trim()).getEncodedPath());
                        break;
                    case "collection":
                        directory = true;
                        break;
                    case "getcontentlength":
                        length = Long.parseLong(parser.nextText().trim());
                        break;
                    case "getlastmodified":
                        modified = parseDate(parser.nextText().trim());
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && "response".equals(parser.getName()) && href != null) {
                resources.add(new DavResource(href, directory, length, modified));
            }
        }
        return resources;
    }

    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public InputStream get(String url) throws IOException {
        return execute(new Request.Builder().url(url).get().build(), "GET").body().byteStream();
    }

    @Override
    public void put(String url, byte[] data) throws IOException {
        run(new Request.Builder().url(url).put(RequestBody.create(data, null)).build(), "PUT");
    }

    @Override
    public void delete(String url) throws IOException {
        run(new Request.Builder().url(url).delete().build(), "DELETE");
    }

    @Override
    public void createDirectory(String url) throws IOException {
        run(new Request.Builder().url(url).method("MKCOL", null).build(), "MKCOL");
    }

    @Override
    public void move(String sourceUrl, String destinationUrl) throws IOException {
        run(new Request.Builder().url(sourceUrl).header("Destination", destinationUrl).header("Overwrite", "T")
                .method("MOVE", null).build(), "MOVE");
    }

    @Override
    public void copy(String sourceUrl, String destinationUrl) throws IOException {
        run(new Request.Builder().url(sourceUrl).header("Destination", destinationUrl).header("Overwrite", "T")
                .method("COPY", null).build(), "COPY");
    }

    @Override
    public boolean exists(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            if (response.code() == 404) {
                return false;
            }
            if (!response.isSuccessful()) {
                throw new SardineException("HEAD " + url, response.code(), response.message());
            }
            return true;
        }
    }
}

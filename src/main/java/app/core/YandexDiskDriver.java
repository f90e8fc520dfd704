/*
 * Implements both a path-based file source and an account-based cloud storage on one REST client.
 * The path methods split a provider URL into account name and server path and delegate to the
 * account methods. Tokens enter through authenticate, which checks them against the disk-info
 * endpoint and stores them by user name; every other call reads the token back from that store.
 * Reads, thumbnails and uploads each take two requests: first a link from resource metadata, then
 * the transfer against that link, with uploads streamed from a background thread.
 */
package app.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelsarel.filecontrolmanager.utils.execption.DriveException;
import com.pelsarel.filecontrolprovider.impl.netfs.yandex.YandexToken;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Cloud storage backend over the disk REST API. Each request authorizes with "OAuth <token>" from
 * tokenStore, looked up by account name. Paths go into query strings percent-encoded (Uri.encode).
 * Failures come back as null, false or 0, except in listDirectory.
 */
public class YandexDiskDriver implements CloudStorage, FileSource {

	/**
	 * The REST API's base address and the app's OAuth client id, settings that a build or a test
	 * points elsewhere.
	 */
	public static String apiUrl = "https://cloud-api.yandex.net/v1/disk";
	/**
	 * Mutable static, so every driver instance shares one value.
	 */
	public static String clientId = "YOUR_CLIENT_ID";

	/**
	 * Tokens keyed by account name. Only authenticate and listDirectory load the store from
	 * storage when it is empty; the other methods call get directly, so they assume the account's
	 * token is already present.
	 */
	private final TokenStore tokenStore = new TokenStore();

	/**
	 * Built on first use by getHttpClient and reused by every request.
	 */
	private OkHttpClient httpClient;

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

	// The yandex:// scheme for the file provider: "yandex://account@fake/path", with the token of
	// the account's sign-in.

	@Override
	public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap params) {
		String url = folder.getPath();
		Map<String, DiskFile> files;
		try {
			files = listDirectory(UrlPathUtils.getAccountName(url), null, UrlPathUtils.getPath(url), false, null, null);
		} catch (DriveException e) {
			return null;
		}
		if (files == null) {
			return null;
		}
		List<FileItem> items = new ArrayList<>();
		for (DiskFile file : files.values()) {
			items.add(file.toItem(UrlPathUtils.getServerRoot(url)));
		}
		return items;
	}

	@Override
	public InputStream openInputStream(String path) {
		// A length of -1 is passed on as unknown.
		return openForRead(UrlPathUtils.getAccountName(path), null, UrlPathUtils.getPath(path), -1);
	}

	@Override
	public OutputStream openOutputStreamAppend(String path, boolean append) {
		// Appending is not supported, so a plain write overwrites the remote file.
		if (append) {
			return null;
		}
		return openForWrite(UrlPathUtils.getAccountName(path), null, UrlPathUtils.getPath(path), -1, false);
	}

	@Override
	public boolean exists(String path) {
		return exists(UrlPathUtils.getAccountName(path), null, UrlPathUtils.getPath(path), false);
	}

	@Override
	public boolean deleteFile(String path) {
		return deleteForever(UrlPathUtils.getAccountName(path), null, UrlPathUtils.getPath(path));
	}

	@Override
	public boolean canWrite(String path) {
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getAuthUrl() {
		return "https://oauth.yandex.com/authorize?response_type=token&client_id=" + clientId;
	}

	@Override
	public String authenticate(String authData) {
		String[] vals = authData.split("#####");
		if (vals.length != 2) {
			return null;
		}
		String token = vals[0];
		long expires = Long.parseLong(vals[1]);
		JSONObject res = fetchDiskInfo(token);
		if (res == null) {
			return null;
		}
		JSONObject user = res.optJSONObject("user");
		if (user == null) {
			return null;
		}
		String name = user.optString("display_name");
		if (TextUtils.isEmpty(name)) {
			name = user.optString("login");
		}
		if (!TextUtils.isEmpty(name)) {
			// Loading must come before put, because once the new entry is in, size is no longer 0
			// and the saved tokens would never be loaded.
			if (tokenStore.size() == 0) {
				tokenStore.load();
			}
			tokenStore.put(name, new YandexToken(token, expires));
		}
		return name;
	}

	@Override
	public void clearAccount(String accountName, String accountId) {
		// Keyed by accountId here, while removeAccount uses accountName.
		tokenStore.clearAccount(accountId);
	}

	@Override
	public void removeAccount(String accountName, String accountId) {
		tokenStore.remove(accountName);
	}

	@Override
	public boolean clearSession(String accountName, String accountId) {
		tokenStore.clear();
		return true;
	}

	@Override
	public long getFreeSpace(String accountName, String accountId, String folder) {
		// Free space is total minus used, so 10000 total and 2500 used gives 7500. If either field
		// is missing or the request fails, the result is 0.
		String token = tokenStore.get(accountName).getToken();
		JSONObject res = fetchDiskInfo(token);
		if (res == null) {
			return 0;
		}
		long total = res.optLong("total_space", -1);
		long used = res.optLong("used_space", -1);
		if (total != -1 && used != -1) {
			return total - used;
		} else {
			return 0;
		}
	}

	@Override
	public String publish(String accountName, String accountId, String path, HashMap<String, Object> map) {
		// Sends a PUT to the publish endpoint, which must answer 200, then a GET of the resource
		// metadata to read public_url. A missing public_url throws JSONException, which is caught
		// below, so the result is null.
		try {
			String url = apiUrl + "/resources/publish?path=" + Uri.encode(path);

			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
			Request req = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
					.addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken())
					.put(body).build();
			Response res = execute2(req);
			// Only the status is needed from this response, and the code stays readable after
			// close.
			res.close();
			if (res.code() != 200) {
				return null;
			}
			// File info:
			url = apiUrl + "/resources?path=" + Uri.encode(path);
			String token = tokenStore.get(accountName).getToken();
			req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				res.close();
				return null;
			}
			JSONObject object = new JSONObject(res.body().string());
			return object.getString("public_url");
		} catch (IOException | JSONException ignore) {
		}
		return null;
	}

	@Override
	public boolean unpublish(String accountName, String accountId, String path, HashMap<String, Object> map) {
		// Only status 200 counts as success.
		String url = apiUrl + "/resources/unpublish?path=" + Uri.encode(path);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
		Request req = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken())
				.put(body).build();
		try (Response res = execute2(req)) {
			return res.code() == 200;
		} catch (IOException ignore) {
		}
		return false;
	}

	@Override
	public boolean deleteForever(String accountName, String accountId, String path) {
		// permanently=true bypasses the trash, and only status 204 counts as success.
		String url = apiUrl + "/resources?path=" + Uri.encode(path) + "&permanently=true";
		Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken()).delete().build();
		try (Response res = execute2(req)) {
			return res.code() == 204;
		} catch (IOException ignore) {
		}
		return false;
	}

	@Override
	public Map<String, DiskFile> listDirectory(String accountName, String accountId, String dir, boolean recursively,
			ListOptions opts, HashMap<String, Object> map) throws DriveException {
		// Fails with ERR_AUTH_FAILED when no token is stored for the account or the token has
		// expired. Otherwise it delegates to listFiles, whose map carries the paging options in
		// and the loadFinished flag out.
		String token;
		if (tokenStore.size() == 0) {
			tokenStore.load();
		}
		YandexToken tok = tokenStore.get(accountName);
		if (tok == null) {
			throw new DriveException("Access token error", DriveException.ERROR.ERR_AUTH_FAILED);
		}
		if (tok.isExpired()) {
			throw new DriveException("Access token error", DriveException.ERROR.ERR_AUTH_FAILED);
		} else {
			token = tok.getToken();
		}
		return this.listFiles(token, dir, map);
	}

	private DiskFile parseFile(JSONObject jsonObj) throws ParseException {
		// A missing or malformed created or modified value makes parse throw ParseException to the
		// caller, and listFiles turns that into a null listing.
		if (jsonObj == null) {
			return null;
		}
		DiskFile file = new DiskFile();
		file.name = jsonObj.optString("name");
		file.directory = TextUtils.equals(jsonObj.optString("type"), "dir");
		Date d = dateFormat.parse(jsonObj.optString("created"));
		if (d != null) {
			file.created = d.getTime();
		}
		d = dateFormat.parse(jsonObj.optString("modified"));
		if (d != null) {
			file.modified = d.getTime();
		}
		// Strips the disk: prefix, so disk:/Photos/a.jpg becomes /Photos/a.jpg; this path also
		// keys the listing map.
		file.path = jsonObj.optString("path").replace("disk:", "");
		if (!file.directory) {
			// Only files get a size; directories keep the default.
			file.size = jsonObj.optLong("size");
		}
		return file;
	}

	public Map<String, DiskFile> listFiles(String token, String dir, HashMap<String, Object> map) {
		Map<String, DiskFile> result = new HashMap<String, DiskFile>();
		int limit = -1;
		int offset = 0;
		// Paging applies only when both limit and offset keys are present. A non-Integer value
		// keeps the default, and a limit of -1 means no paging parameters are sent.
		if (map != null && map.containsKey("limit") && map.containsKey("offset")) {
			Object o = map.get("limit");
			if (o instanceof Integer) {
				limit = (Integer) o;
			}
			o = map.get("offset");
			if (o instanceof Integer) {
				offset = (Integer) o;
			}
		}
		try {
			String url;
			if (limit == -1) {
				url = apiUrl + "/resources?path=" + Uri.encode(dir);
			} else {
				// For example, limit 20 and offset 40 append &limit=20&offset=40.
				url = apiUrl + "/resources?path=" + Uri.encode(dir) + "&limit=" + limit + "&offset="
						+ offset;
			}
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				return null;
			}
			JSONObject object = new JSONObject(res.body().string());
			object = object.optJSONObject("_embedded");
			if (object == null) {
				return null;
			}
			int total = object.optInt("total");
			int off = object.optInt("offset");
			int len = object.optInt("limit");
			// Detects the last page: offset 40 plus limit 20 is 60, which is at least a total of
			// 55, so loadFinished is set.
			if (off + len >= total) {
				if (map != null) {
					map.put("loadFinished", true);
				}
			}
			JSONArray jsonArray = object.optJSONArray("items");
			if (jsonArray == null) {
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				DiskFile file = parseFile(jsonArray.optJSONObject(i));
				if (file != null) {
					result.put(file.path, file);
				}
			}
		} catch (Exception ignore) {
			// Any failure, including a bad date in a single item, discards the whole page.
			return null;
		}
		return result;
	}

	@Override
	public InputStream getThumbnail(String accountName, String accountId, String path) {
		// The metadata request with preview_size=S returns a preview link, which is then fetched
		// with the same OAuth header. The caller owns the returned stream and closes it.
		try {
			String url = apiUrl + "/resources?path=" + Uri.encode(path) + "&preview_size=S";
			String token = tokenStore.get(accountName).getToken();
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				return null;
			}
			JSONObject object = new JSONObject(res.body().string());
			url = object.optString("preview");
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			req = new Request.Builder().url(url).header("Authorization", "OAuth " + token).get().build();
			res = execute2(req);
			if (!res.isSuccessful()) {
				return null;
			}
			if (res.body() != null) {
				return res.body().byteStream();
			}
		} catch (IOException | JSONException ignore) {
		}
		return null;
	}

	@Override
	public InputStream openForRead(String accountName, String accountId, String path, long length) {
		// The download endpoint answers with JSON whose href is the actual link, and the second
		// GET streams the file from it.
		try {
			String token = tokenStore.get(accountName).getToken();
			String url = apiUrl + "/resources/download?path=" + Uri.encode(path);
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.code() != 200) {
				return null;
			}
			if (res.body() != null) {
				JSONObject object = new JSONObject(res.body().string());
				url = object.optString("href");
				if (TextUtils.isEmpty(url)) {
					return null;
				}
				req = new Request.Builder().url(url).addHeader("Authorization", "OAuth " + token).get().build();
				res = execute2(req);
				if (!res.isSuccessful()) {
					res.close();
					return null;
				}
				ResponseBody body = res.body();
				if (body == null) {
					return null;
				}
				// Closing the returned stream also closes the response body, which releases the
				// connection.
				return new BufferedInputStream(body.byteStream()) {
					@Override
					public void close() throws IOException {
						try {
							body.close();
						} catch (Exception ignore) {
						}
						super.close();
					}
				};
			}
		} catch (Exception ignore) {
		}
		return null;
	}

	@Override
	public OutputStream openForWrite(String accountName, String accountId, String path, long length,
			boolean createDirs) {
		// The upload endpoint returns an upload link and an operation id, and both are required.
		// The data itself is sent by a PUT to that link from a background thread.
		try {
			String url = apiUrl + "/resources/upload?path=" + Uri.encode(path) + "&overwrite=true";
			String token = tokenStore.get(accountName).getToken();
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				return null;
			}
			JSONObject object = new JSONObject(res.body().string());
			final String opid = object.optString("operation_id");
			final String href = object.optString("href");
			if (TextUtils.isEmpty(opid) || TextUtils.isEmpty(href)) {
				return null;
			}
			// closer is connected to pipe and read as the request body, so bytes the caller writes
			// to the returned pipe flow into the upload.
			final PipeBuffer pipe = new PipeBuffer();
			final StreamCloser closer = new StreamCloser();
			try {
				closer.connect(pipe);
			} catch (IOException e) {
				return null;
			}
			// Uploads in the background whatever is written to the returned stream
			Thread thread = new Thread() {
				@Override
				public void run() {
					Request request = new Request.Builder().url(href)
							.put(new RequestBody() {
								@Override
								public long contentLength() {
									// Returns the caller's length; -1 tells OkHttp the size is
									// unknown.
									return length;
								}

								@Override
								@Nullable
								public MediaType contentType() {
									return null;
								}

								@Override
								public void writeTo(BufferedSink sink) throws IOException {
									Source is = null;
									try {
										is = Okio.source(closer);
										sink.writeAll(is);
									} finally {
										Util.closeQuietly(is);
									}
								}
							}).build();
					boolean b = false;
					try (Response res = execute2(request)) {
						// Statuses 201 and 202 count as accepted uploads; the outcome goes to
						// pipe, and closer is closed afterwards.
						b = res.code() == 201 || res.code() == 202;
					} catch (Exception ignore) {
					}
					pipe.setResult(b);
					try {
						closer.close();
					} catch (Exception ignore) {
					}
				}
			};
			pipe.attach(thread, closer);
			thread.start();
			return pipe;
		} catch (Exception ignore) {
		}
		return null;
	}

	@Override
	public boolean create(String accountName, String accountId, String path, boolean isDir) {
		// A file is created by an upload of length 0 that is closed at once. true means only that
		// the stream opened and closed without an IOException.
		if (isDir) {
			return createFolder(accountName, accountId, path);
		} else {
			try {
				OutputStream os = openForWrite(accountName, accountId, path, 0, false);
				if (os == null) {
					return false;
				}
				os.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	public boolean createFolder(String accountName, String accountId, String path) {
		// A PUT on the resource path, where only status 201 counts as created.
		String url = apiUrl + "/resources?path=" + Uri.encode(path);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
		Request req = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken())
				.put(body).build();
		try (Response res = execute2(req)) {
			return res.code() == 201;
		} catch (IOException ignore) {
		}
		return false;
	}

	@Override
	public boolean isDirectory(String accountName, String accountId, String path) {
		// Any failed or non-200 lookup reads as not a directory.
		JSONObject res = fetchResource(accountName, path);
		if (res == null)
			return false;
		return TextUtils.equals(res.optString("type"), "dir");
	}

	@Override
	public boolean exists(String accountName, String accountId, String path, boolean isDir) {
		// Existence means the metadata request returned 200 with a JSON body.
		JSONObject res = fetchResource(accountName, path);
		return res != null;
	}

	@Override
	public DiskFile getFileInfo(String accountName, String accountId, String path, boolean raw) {
		// Returns the parsed metadata of one resource, or null on a non-200 status or any parse
		// failure.
		String url = apiUrl + "/resources?path=" + Uri.encode(path);
		String token = tokenStore.get(accountName).getToken();
		Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + token).get().build();
		try {
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				return null;
			}
			JSONObject object = new JSONObject(res.body().string());
			return parseFile(object);
		} catch (IOException | JSONException | ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean moveFile(String accountName, String accountId, String fromPath, String toPath) {
		// A POST that moves fromPath to toPath, where only 201 counts as success; rename uses this
		// same call.
		String url = apiUrl + "/resources/move?from=" + Uri.encode(fromPath) + "&path=" + Uri.encode(toPath);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
		Request req = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken())
				.post(body).build();
		try (Response res = execute2(req)) {
			return res.code() == 201;
		} catch (IOException ignore) {
		}
		return false;
	}

	@Override
	public boolean copyFile(String accountName, String accountId, String fromPath, String toPath) {
		// Works like moveFile but copies, and only 201 counts as success.
		String url = apiUrl + "/resources/copy?from=" + Uri.encode(fromPath) + "&path=" + Uri.encode(toPath);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
		Request req = new Request.Builder().url(url).addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "OAuth " + tokenStore.get(accountName).getToken())
				.post(body).build();
		try (Response res = execute2(req)) {
			return res.code() == 201;
		} catch (IOException ignore) {
		}
		return false;
	}

	@Override
	public boolean rename(String accountName, String accountId, String fromPath, String toPath) {
		return moveFile(accountName, accountId, fromPath, toPath);
	}

	private JSONObject fetchDiskInfo(String token) {
		try {
			// The status code is not checked, so an error body is returned as JSON too.
			// authenticate then finds no user and returns null, and getFreeSpace finds no totals
			// and returns 0.
			String url = apiUrl;
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			return new JSONObject(res.body().string());
		} catch (IOException | JSONException ignore) {
		}
		return null;
	}

	private JSONObject fetchResource(String accountName, String path) {
		try {
			// Metadata for one path, returned only on status 200; isDirectory and exists build on
			// it.
			String url = apiUrl + "/resources?path=" + Uri.encode(path);
			String token = tokenStore.get(accountName).getToken();
			Request req = new Request.Builder().url(url).addHeader("Accept", "application/json")
					.addHeader("Authorization", "OAuth " + token).get().build();
			Response res = execute2(req);
			if (res.body() == null) {
				return null;
			}
			if (res.code() != 200) {
				return null;
			}
			return new JSONObject(res.body().string());
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private OkHttpClient getHttpClient() {
		if (httpClient != null) {
			return httpClient;
		}
		// Sets 30-second connect, read and write timeouts.
		httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS).build();
		return httpClient;
	}

	public Response execute2(Request request) throws IOException {
		// Runs the call synchronously on the calling thread, and callers close the response.
		return getHttpClient().newCall(request).execute();
	}
}

/*
 * Routes SMB file operations to a FileOperations instance cached per server and login. Each static
 * call derives a key from the host, domain, user name and password in the path, reuses the cached
 * instance, and creates one on a miss. Creation tries the path's credentials (guest when there is
 * no user name), then anonymous credentials, then a plain SmbFile listing, and ends with a logon
 * failure if all three fail. listChildren adds an early check against the saved server list. The
 * cache is a static HashMap shared across all calls.
 */
package app.core;

import android.text.TextUtils;

import com.pelsarel.filecontrolprovider.error.FileProviderException;
import jcifs.smb.SmbFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jcifs.Address;
import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;

public class SmbProvider {
	/**
	 * Keyed by toRootPath. Entries are only ever added by createProvider and are never removed in
	 * this class.
	 */
	private static Map<String, FileOperations> providers = new HashMap<String, FileOperations>();

	public static void write(String path, FileItem item) throws FileProviderException {
		resolve(path).updateFileItem(path, item);
	}

	public static boolean setReadOnly(String path, boolean b) throws FileProviderException {
		return resolve(path).setHidden(path, b);
	}

	public static boolean delete(String path) throws FileProviderException {
		return resolve(path).deleteFile(path);
	}

	public static boolean isDirectory(String path) {
		return resolve(path).isDirectory(path);
	}

	public static FileMetadata2 getFile(String path) throws FileProviderException {
		return resolve(path).getFileInfo(path);
	}

	public static InputStream openInput(String path, long now) {
		return resolve(path).openInput(path, now);
	}

	public static long getLength(String path) throws FileProviderException {
		return resolve(path).getFileSize(path);
	}

	public static FileItem getFileInfo(String dest) {
		// Unlike the other lookups, a failure here is printed and returned as null instead of
		// being thrown.
		try {
			return resolve(dest).getFileItem(dest);
		} catch (FileProviderException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static OutputStream openOutput(String path) {
		return resolve(path).openWriter(path);
	}

	public static OutputStream openOutputAt(String path, long pos) throws FileProviderException {
		return resolve(path).openOutput(path, pos);
	}

	private static FileOperations resolve(String path) {
		String rootPath = toRootPath(path);
		FileOperations provider = providers.get(rootPath);
		// On a miss, a provider is created and cached. That step throws if every login attempt
		// fails.
		return provider != null ? provider : createProvider(path);
	}

	private static String toRootPath(String path) {
		// The parts are joined with no separators. Because the password is part of the key, a
		// changed password gets a new provider.
		return UrlPathUtils.getHost(path) + UrlPathUtils.getDomain(path) + UrlPathUtils.getUsername(path) + UrlPathUtils.getPassword(path);
	}

	/**
	 * Looks up without creating anything, and returns null when nothing is cached for this key.
	 */
	public static FileOperations getCachedProvider(String path) {
		String rootPath = toRootPath(path);
		return providers.get(rootPath);
	}

	public static boolean canRead(String path) throws FileProviderException {
		return resolve(path).exists(path);
	}

	public static List<FileItem> listChildren(FileItem parent, FileFilter2 filter) throws FileProviderException {
		String parentPath = parent.getPath();
		String rootPath = toRootPath(parentPath);
		FileOperations provider = providers.get(rootPath);
		FileItem checkPointFile = null;
		// The saved server list is searched for an entry with exactly this path, but only when no
		// provider is cached yet.
		if (provider == null) {
			ArrayList<FileItem> smbList = new ArrayList<FileItem>();
			ServerStore.getInstance().loadSmbItems(smbList);
			for (FileItem item : smbList) {
				if (item.getPath()!=null&&item.getPath().equals(parentPath)) {
					checkPointFile = item;
					break;
				}
			}
			// A saved, non-anonymous server reached through a path with no user name fails here
			// with a logon error before any connection is attempted.
			if (checkPointFile!=null&&checkPointFile instanceof ServerItem){
				if(!(Boolean) checkPointFile.getExtra("item_is_anonymous") && TextUtils.isEmpty(UrlPathUtils.getUsername(parentPath))){
					throw new FileProviderException(new SmbException("Logon failure"));
				}
			}
		}
		return resolve(parentPath).listFiles(parent, filter, null);
	}

	public static FileOperations createProvider(String path) {
		FileOperations provider=null;
		// These are JVM-wide properties, set before each context is built, because
		// PropertyConfiguration reads them from System.getProperties below. They relax signing and
		// secure-negotiation checks.
		System.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
		System.setProperty("jcifs.smb.client.disablePlainTextPasswords", "false");
		System.setProperty("jcifs.smb.client.requireSecureNegotiate", "false");
		System.setProperty("jcifs.smb.client.disableSpnegoIntegrity", "true");
		try {
			Properties properties = System.getProperties();
			CIFSContext baseContext = new BaseContext(new PropertyConfiguration(properties));
			CIFSContext withCredentials;
			// A path with no user name uses guest credentials. Otherwise NTLM is used with the
			// domain, user and password taken from the path.
			if (TextUtils.isEmpty(UrlPathUtils.getUsername(path))) {
				withCredentials = baseContext.withGuestCrendentials();
			} else {
				withCredentials = baseContext.withCredentials(new NtlmPasswordAuthenticator(UrlPathUtils.getDomain(path), UrlPathUtils.getUsername(path), UrlPathUtils.getPassword(path)));
			}
			// authenticate either returns true or throws, so reaching this body means the logon
			// succeeded.
			if (authenticate(path,withCredentials)) {
				provider = new CifsFileOperations(withCredentials);
			}
		} catch (FileProviderException | CIFSException e) {//试试匿名登录
			try {
				CIFSContext baseContext = new BaseContext(new PropertyConfiguration(System.getProperties()));
				CIFSContext guest = baseContext.withAnonymousCredentials();
				if (authenticate(path, guest)) {
					provider = new CifsFileOperations(guest);
				}
			} catch (FileProviderException | CIFSException e2) {
				try {
					// The legacy implementation is chosen only if the SmbFile listing succeeds.
					// Its failure is swallowed and treated below as having no provider.
					verifyAccess(path);
					provider = new LegacySmbFileOperations();
				} catch (FileProviderException ignore) {

				}
			}
		}
		if (provider!=null){
			String rootPath = toRootPath(path);
			providers.put(rootPath, provider);
		}else {
			// sneakyThrow lets the checked FileProviderException escape even though createProvider
			// declares none. The throw keyword only satisfies the compiler, since sneakyThrow
			// throws by itself.
			throw sneakyThrow(new FileProviderException(new SmbException("Logon failure")));
		}
		return provider;
	}

	private static boolean authenticate(String path,CIFSContext context) throws FileProviderException {
		try {
			// Resolves the host through the context's name service and logs on through its
			// transport pool. A lookup or logon error is rethrown as a FileProviderException.
			Address byName = context.getNameServiceClient().getByName(UrlPathUtils.getHost(path));
			context.getTransportPool().logon(context, byName);
			return true;
		} catch (UnknownHostException | CIFSException e) {
			throw new FileProviderException(e);
		}
	}

	private static void verifyAccess(String path) throws FileProviderException {
		// buildAuthUrl escapes the path's credentials back into the URL that SmbFile is given.
		String url = buildAuthUrl(path);
		try {
			SmbFile smbFile = new SmbFile(url);
			String[] list = smbFile.list();
			// A null listing is treated as a logon failure.
			if (list==null){
				throw new FileProviderException(new SmbException("Logon failure"));
			}
		} catch (MalformedURLException | SmbException e) {
			throw new FileProviderException(e);
		}
	}

	public static boolean canWrite(String path) throws FileProviderException {
		return resolve(path).canWrite(path);
	}

	public static boolean move(String dest, String src) throws FileProviderException {
		// The provider is picked from dest only, and src is passed to that same instance.
		return resolve(dest).moveFile(dest, src);
	}

	public static boolean copy(String dest, String src) throws FileProviderException {
		return resolve(dest).copyFile(dest, src);
	}

	public static String buildAuthUrl(String url) {
		// A URL with no @ carries no credentials and is returned unchanged.
		if (!url.contains("@")) {
			return url;
		}

		String username = UrlPathUtils.getUsername(url);
		String password = UrlPathUtils.getPassword(url);
		String domain = UrlPathUtils.getUrlDomain(url);
		String scheme = UrlPathUtils.removeCredentials(url);

		// Construct the proper SMB URL with credentials
		StringBuilder sb = new StringBuilder(scheme);
		// With no user name, the result of removeCredentials is returned as is.
		if (SizeParser.isEmpty(username)){
			return sb.toString();
		}
		// Inserts escaped credentials at getCredentialsIndex, as domain;user:password@, or as
		// user:password@ when there is no domain. The :password part is left out when the password
		// is null.
		if (domain != null) {
			sb.insert(UrlPathUtils.getCredentialsIndex(scheme), UrlEscaper.escape(domain) + ";" + UrlEscaper.escape(username) + (password != null ? ":" + UrlEscaper.escape(password) : "") + "@");
		} else {

			sb.insert(UrlPathUtils.getCredentialsIndex(scheme), UrlEscaper.escape(username) + (password != null ? ":" + UrlEscaper.escape(password) : "") + "@");
		}
		return sb.toString();
	}

	// 不声明受检异常而直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown even though
		// it is checked and this method declares only T.
		throw (T) t;
	}
}

/*
 * Serves a fixed ad catalogue over a local HTTP server: the constructor parses the data file into
 * Ad records and two settings, start binds a free port and sends every /cpic/ request through
 * handle, which picks the list, init, download-count or image answer by the path's last part and
 * gives 404 otherwise. Listings are filtered by order and pos and paged by the page size, and
 * their downcount adds the hits that downStat records under a lock on mDownloads. Download bodies
 * and images are built from the record rather than read from disk, and byte ranges get 206 or 416
 * answers.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server (the service behind UrlConfig.BaseUrl), for the tests and the start
 * command. It is not the real service: it answers adlist.aspx, init.aspx, downstat.aspx and the ad
 * images from its data file (stubs/adserver/ads.txt, or the file named by the system property
 * "novel.adserver.data"), on 127.0.0.1 at a free port. Download counts are kept in memory.
 */
public class AdServer {
	/** One line of the data file. */
	static class Ad {
		List<String> orders;
		int pos, appid, downcount, isfee, score, position, urltype, sorceaward, bytes;
		String addtime, title, filename;
	}

	private final List<Ad> mAds = new ArrayList<Ad>();
	private final Map<Integer, Integer> mDownloads = new HashMap<Integer, Integer>();
	private int mCheckScore = 1;
	private int mPageSize = 10;
	private HttpServer mServer;
	private ExecutorService mExecutor;

	/** Starts a stand-in with the default data file. */
	public static AdServer start() throws IOException {
		AdServer s = new AdServer(System.getProperty("novel.adserver.data", "stubs/adserver/ads.txt"));
		s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.mExecutor = Executors.newCachedThreadPool();
		s.mServer.setExecutor(s.mExecutor);
		s.mServer.createContext("/cpic/", s::handle);
		s.mServer.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start().getBaseUrl());
	}

	AdServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("checkscore=")) { mCheckScore = Integer.parseInt(line.substring(11)); continue; }
			if (line.startsWith("pagesize=")) { mPageSize = Integer.parseInt(line.substring(9)); continue; }
			String[] f = line.split("\\|", -1);
			Ad ad = new Ad();
			ad.orders = Arrays.asList(f[0].split(","));
			ad.pos = Integer.parseInt(f[1]);
			ad.appid = Integer.parseInt(f[2]);
			ad.downcount = Integer.parseInt(f[3]);
			ad.isfee = Integer.parseInt(f[4]);
			ad.score = Integer.parseInt(f[5]);
			ad.position = Integer.parseInt(f[6]);
			ad.urltype = Integer.parseInt(f[7]);
			ad.addtime = f[8];
			ad.sorceaward = Integer.parseInt(f[9]);
			ad.title = f[10];
			ad.filename = f[11];
			ad.bytes = Integer.parseInt(f[12]);
			mAds.add(ad);
		}
	}

	/** "http://127.0.0.1:<port>/cpic/" */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/cpic/";
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/cpic/".length());
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (name.equals("adlist.aspx")) {
				send(ex, 200, "text/xml; charset=utf-8", adList(q).getBytes(StandardCharsets.UTF_8));
			} else if (name.equals("init.aspx")) {
				send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data><checkscore>"
						+ mCheckScore + "</checkscore></data>").getBytes(StandardCharsets.UTF_8));
			} else if (name.equals("downstat.aspx") && find(q.get("appid")) != null) {
				downStat(ex, find(q.get("appid")));
			} else if (name.startsWith("img/") && name.endsWith(".png") && find(name.substring(4, name.length() - 4)) != null) {
				send(ex, 200, "image/png", png(find(name.substring(4, name.length() - 4))));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private String adList(Map<String, String> q) {
		int p = Math.max(1, toInt(q.get("p"), 1));
		List<Ad> hits = new ArrayList<Ad>();
		for (Ad ad : mAds) {
			if (ad.orders.contains(q.get("order")) && String.valueOf(ad.pos).equals(q.get("pos"))) hits.add(ad);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>");
		sb.append("<result>1</result><total>").append(hits.size()).append("</total><isnextpage>")
				.append(p * mPageSize < hits.size() ? 1 : 0).append("</isnextpage><index>").append(p)
				.append("</index><p>").append(p).append("</p>\n");
		for (Ad ad : hits.subList(Math.min((p - 1) * mPageSize, hits.size()), Math.min(p * mPageSize, hits.size()))) {
			String size = ad.urltype == 0 ? String.format(Locale.ROOT, "%.2f", ad.bytes / 1048576.0) : "0";
			sb.append("<adinfo appid=\"").append(ad.appid).append("\" downcount=\"").append(ad.downcount + downloads(ad))
					.append("\" isfee=\"").append(ad.isfee).append("\" score=\"").append(ad.score)
					.append("\" position=\"").append(ad.position).append("\" urltype=\"").append(ad.urltype)
					.append("\" addtime=\"").append(esc(ad.addtime)).append("\" filesize=\"").append(size)
					.append("\" sorceaward=\"").append(ad.sorceaward).append("\"><title>").append(esc(ad.title))
					.append("</title><filename>").append(esc(ad.filename)).append("</filename><icon>")
					.append(getBaseUrl()).append("img/").append(ad.appid).append(".png</icon></adinfo>\n");
		}
		return sb.append("</data>").toString();
	}

	/** Counts the hit (a resumed download, Range start above 0, is not counted again), then sends the file or page. */
	private void downStat(HttpExchange ex, Ad ad) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int start = range != null && range.startsWith("bytes=") ? toInt(range.substring(6).split("-")[0], 0) : 0;
		if (ad.urltype != 0 || start == 0) {
			synchronized (mDownloads) {
				mDownloads.put(ad.appid, downloads(ad) + 1);
			}
		}
		if (ad.urltype != 0) {
			send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + esc(ad.title)
					+ "</title></head><body><h1>" + esc(ad.title) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] file = new byte[ad.bytes];
		for (int i = 0; i < file.length; i++) file[i] = (byte) ((i * 31) ^ (i >>> 8) ^ ad.appid);
		if (range == null) {
			send(ex, 200, "application/octet-stream", file);
		} else if (start >= file.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			send(ex, 416, "text/plain", new byte[0]);
		} else {
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
			send(ex, 206, "application/octet-stream", Arrays.copyOfRange(file, start, file.length));
		}
	}

	/** A solid image, square for a list ad and 6:1 for a banner, its colour from the appid. */
	private static byte[] png(Ad ad) throws IOException {
		BufferedImage img = ad.pos == 1 ? new BufferedImage(240, 40, BufferedImage.TYPE_INT_RGB)
				: new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = (ad.appid * 0x9E3779B1) & 0xFFFFFF;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private int downloads(Ad ad) {
		synchronized (mDownloads) {
			Integer n = mDownloads.get(ad.appid);
			return n == null ? 0 : n;
		}
	}

	private Ad find(String appid) {
		for (Ad ad : mAds) if (String.valueOf(ad.appid).equals(appid)) return ad;
		return null;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

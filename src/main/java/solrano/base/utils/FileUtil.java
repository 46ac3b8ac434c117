package solrano.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.solrano.ads.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;

import solrano.base.application.BaseApplication;

/**
 * 文件工具
 */
public class FileUtil {

	/** 各类文件的后缀（含点，如 ".jpg"），取自资源 arrays.xml */
	public static String[] gImageSuffix = getSuffixArray(R.array.fileEndingImage);
	public static String[] gAudioSuffix = getSuffixArray(R.array.fileEndingAudio);
	public static String[] gPackageSuffix = getSuffixArray(R.array.fileEndingPackage);
	public static String[] gWebTextSuffix = getSuffixArray(R.array.fileEndingWebText);
	public static String[] gVideoSuffix = getSuffixArray(R.array.fileEndingVideo);

	private static String[] getSuffixArray(int arrayId) {
		return BaseApplication.instance().getResources().getStringArray(arrayId);
	}

	/**
	 * 读出流的全部文本（UTF-8），行间以 \n 相连，末尾不留换行；读完关闭流
	 */
	public static String ToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}

	/** 文本转为 UTF-8 字节流 */
	public static InputStream ToStream(String str) {
		try {
			return new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new ByteArrayInputStream(str.getBytes());
		}
	}

	/**
	 * 目录存在或创建成功时返回 true
	 */
	public static boolean openOrCreatDir(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 外部存储根目录，末尾不带分隔符 */
	public static String getExCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 下载 url 到 path；http.setLetGo(false) 会中止下载。完整下载返回 true
	 */
	public static boolean downFile(Context context, String url, final String path, final Http http) {
		final boolean[] isDone = { false };
		http.get(context, url, null, new Http.OnDealConnection() {
			@Override
			public void dealConnection(InputStream is, URLConnection conn) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					byte[] buf = new byte[4096];
					int len;
					while (http.isLetGo() && (len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					isDone[0] = http.isLetGo();
				} catch (IOException e) {
					http.setIsError(true);
					http.setErrorMsg(e.toString());
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		});
		return isDone[0] && !http.isError();
	}

	/**
	 * 把图片压缩保存到文件，成功返回 true
	 */
	public static boolean bitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			return bitmap.compress(format, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 文件类型的默认图标：0 文件夹，1 文件，2 网页文本，3 压缩包，4 视频，5 音频，6 图片，7 apk
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getTypeIcon(Context context, int type) {
		int resId;
		switch (type) {
		case 0:
			resId = R.drawable.folder;
			break;
		case 2:
			resId = R.drawable.ci_text;
			break;
		case 3:
			resId = R.drawable.box;
			break;
		case 4:
			resId = R.drawable.camera;
			break;
		case 5:
			resId = R.drawable.ci_audio;
			break;
		case 6:
			resId = R.drawable.ci_picture;
			break;
		case 7:
			resId = R.drawable.appicon;
			break;
		default:
			resId = R.drawable.doc;
			break;
		}
		return context.getResources().getDrawable(resId);
	}

	/**
	 * 文件名是否以其中一个后缀结尾（不分大小写）
	 */
	public static boolean isWithSuffix(String name, String[] suffixes) {
		if (name == null || suffixes == null) {
			return false;
		}
		String lower = name.toLowerCase();
		for (String suffix : suffixes) {
			if (lower.endsWith(suffix.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}

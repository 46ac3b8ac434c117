package solrano.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 图片工具：按区域等比缩放
 */
public class PicUtil {

	/**
	 * 读取图片文件并等比缩放到 width×height 之内；width 为 -1 时只按高度缩放。
	 * 无法解码时返回 null。
	 */
	public static Bitmap getThumbnailBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// 先按 2 的幂粗略缩小解码，避免大图占用过多内存
		float scale = getScale(opts.outWidth, opts.outHeight, width, height);
		int sample = 1;
		while (scale * sample * 2 <= 1) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return scaleTo(BitmapFactory.decodeFile(path, opts), width, height);
	}

	/**
	 * 从流解码并等比缩放到 width×height 之内；width 为 -1 时只按高度缩放。
	 * 无法解码时返回 null。流不由此关闭。
	 */
	public static Bitmap getThumbnailBitmap(InputStream is, int width, int height) {
		return scaleTo(BitmapFactory.decodeStream(is), width, height);
	}

	private static Bitmap scaleTo(Bitmap src, int width, int height) {
		if (src == null) {
			return null;
		}
		float scale = getScale(src.getWidth(), src.getHeight(), width, height);
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		if (w == src.getWidth() && h == src.getHeight()) {
			return src;
		}
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, true);
		if (dst != src) {
			src.recycle();
		}
		return dst;
	}

	/** 适配区域的缩放比例；aimWidth 为 -1 时只看高度 */
	private static float getScale(int srcW, int srcH, int aimWidth, int aimHeight) {
		float scaleH = (float) aimHeight / srcH;
		if (aimWidth == -1) {
			return scaleH;
		}
		return Math.min((float) aimWidth / srcW, scaleH);
	}
}

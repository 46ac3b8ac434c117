/*
 * Orders file browser items with directories before files, and items of the same kind by name
 * using Chinese collation, returning only -1, 0 or 1.
 */
package solrano.base.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import solrano.base.act.FileBrowseItemB;

/**
 * Comparator接口的实现类ChineseCharComp，实现比较文件名的大小 比较对象为 FileBrowseItemB
 * 
 * 
 */

public class ChineseCharComp implements Comparator<FileBrowseItemB> {

	@Override
	public int compare(FileBrowseItemB objectA, FileBrowseItemB objectB) {
		int flag = 0;
		final boolean isAD = objectA.getFile().isDirectory();
		final boolean isBD = objectB.getFile().isDirectory();
		if (isAD && !isBD) {// 如果a是目录 b是文件 flag为负
			flag = -1;
		} else if (!isAD && isBD) { // 如果a是文件 b是目录 flag为正
			flag = 1;
		} else { // a,b是同类型才比较
			// Same-kind items compare names with a China-locale Collator fetched anew on each
			// call; equal names give 0.
			final Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
			// 逐个字符比较
			final int ret = myCollator.compare(objectA.getName(),objectB.getName());

			if (ret < 0) {
				flag = -1;
			} else if (ret > 0) {
				flag = 1;
			}
		}
		return flag;
	}
}

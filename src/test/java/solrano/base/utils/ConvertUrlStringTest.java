/*
 * Checks the parsing fallbacks in Convert, the UTF-8 percent decoding in URLDecoder, the query
 * lookups and URL building in UrlUtil, and the text cutting and face decoding in StringUtil. Most
 * assertions feed one valid and one invalid input and expect the given default, null or an empty
 * string for the invalid one.
 */
package solrano.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.solrano.ads.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules and error paths of the base utilities. */
@RunWith(RobolectricTestRunner.class)
public class ConvertUrlStringTest {

	@Test
	public void convertFallsBackToDefaultForNonNumbers() {
		assertEquals(-5, Convert.ToInt("-5", 7));
		// Trailing letters make the parse fail, so the default 7 is returned.
		assertEquals(7, Convert.ToInt("12a", 7));
		assertEquals(7, Convert.ToInt("99999999999", 7)); // numeric but overflows int
		assertEquals(0, Convert.ToInt(null));
		// A decimal is not a valid long, so the default 4 is returned.
		assertEquals(4L, Convert.ToLong("1.5", 4L));
		assertEquals(1.5, Convert.ToDouble("x", 1.5), 0);
		// A total of 0 gives progress 0 rather than a division error.
		assertEquals(0, Convert.toProgress(3, 0), 0);
		assertEquals("1023B", Convert.byteToFitFormat(1023));
		// 1536 / 1024 = 1.5, written with two decimals; values under 1024 stay in plain bytes with
		// a B.
		assertEquals("1.50 KB", Convert.byteToFitFormat(1536));
		Date noon = Convert.ToDatetime("2013-05-02 12:30:00", null);
		assertEquals("2013-05-02 12:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(noon));
		// The slash form does not match the expected pattern, so the default date is returned.
		assertEquals(noon, Convert.ToDatetime("2013/05/02", noon));
	}

	@Test
	public void urlDecoderDecodesMultiByteUtf8AndRejectsBadEscapes() {
		// %E4%B8%AD is the three bytes of 中, and %C3%A9 is the two bytes of é.
		assertEquals("a 中文é", URLDecoder.decode("a%20%E4%B8%AD%E6%96%87%C3%A9"));
		// An escape that is not hexadecimal makes the whole decode return null.
		assertNull(URLDecoder.decode("100%zz"));
	}

	@Test
	public void urlUtilLooksUpQueryValues() {
		// Spaces inside a value are kept, but the space at the end of the query does not end up in
		// c's value.
		assertEquals(" 2 ", UrlUtil.getValueInQuery("a=1&b= 2 &c=3 ", "b"));
		assertEquals("3", UrlUtil.getValueInQuery("a=1&b= 2 &c=3 ", "c"));
		// A missing key gives an empty string.
		assertEquals("", UrlUtil.getValueInQuery("a=1&b=2", "d"));
		assertEquals("2", UrlUtil.getValueInQuery("ab&b=2", "b")); // a key without "=" is skipped
		assertEquals("2", UrlUtil.getValueInUrl("http://h/p?x=1&y=2", "y"));
		assertEquals("", UrlUtil.getValueInUrl("http://h/p?", "y"));
		assertEquals("http://h/p?a=1", UrlUtil.addParamsToUrl("http://h/p", "a=1"));
		// Adds ? when the URL has no query, otherwise &.
		assertEquals("http://h/p?x=1&a=1", UrlUtil.addParamsToUrl("http://h/p?x=1", "a=1"));
		// An existing vs=0 becomes vs=1.
		assertEquals("http://h/p?vs=1&x=2", UrlUtil.getFullUrl("http://h/p?vs=0&x=2"));
		// A relative path gets one of three numbered hosts in front and vs=1 at the end.
		assertTrue(UrlUtil.getFullUrl("book/list.aspx?id=2").matches("http://sjgs[123]\\.site\\.example/book/list\\.aspx\\?id=2&vs=1"));
		// The extension is matched without regard to case, and the query is ignored.
		assertTrue(UrlUtil.isResourceToLoad("http://h/x.APK?y=1"));
	}

	@Test
	public void stringUtilCutsAndDecodesFaces() {
		// Keeps the first 2 and the last 3 characters with ... between them.
		assertEquals("ab...fgh", StringUtil.cut("abcdefgh", 2, 3));
		// Six characters fit within 3 + 3, so the text comes back unchanged.
		assertEquals("abcdef", StringUtil.cut("abcdef", 3, 3));
		Context c = RuntimeEnvironment.getApplication();
		// -1 gives null, while 0 gives empty text.
		assertNull(StringUtil.decodeDrawable(c, -1));
		assertEquals("", StringUtil.decodeDrawable(c, 0).toString());
		SpannableString face = StringUtil.decodeDrawable(c, R.drawable.f_1);
		// A real face drawable gives one ImageSpan over the first character.
		assertEquals(1, face.getSpans(0, 1, ImageSpan.class).length);
		assertArrayEquals(new String[] { c.getString(R.string.up_one_level), c.getString(R.string.current_dir) },
				StringUtil.resIdArrayToStringArray(c, new int[] { R.string.up_one_level, R.string.current_dir }));
		// An empty array gives null, not an empty array.
		assertNull(StringUtil.resIdArrayToStringArray(c, new int[0]));
	}
}

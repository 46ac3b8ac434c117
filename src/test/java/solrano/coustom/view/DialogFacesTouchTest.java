/*
 * Exercises three custom UI pieces: CustomDialog's OK and cancel callbacks, face picking from
 * FaceSelectView into an InputCom bar, and gestures handled by WorkspaceView and TouchManager.
 * Touch input is built by hand with MotionEvent.obtain, using times a few milliseconds apart. The
 * main looper is idled so that delayed callbacks, such as scroll settling and long press, fire
 * during the test.
 */
package solrano.coustom.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.solrano.ads.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import solrano.base.utils.TouchManager;

/** CustomDialog's callbacks, face picking into an input bar, and TouchManager's gestures. */
@RunWith(RobolectricTestRunner.class)
public class DialogFacesTouchTest {

	@Test
	public void customDialogHandsInputsAndCheckboxToOkAndCancel() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// Each listener receives the input texts and the checkbox state as one String array.
		List<String[]> ok = new ArrayList<String[]>(), cancel = new ArrayList<String[]>();
		CustomDialog d = new CustomDialog(act).setEditTextAShow("名称", "a", true, new String[] { "x", "y" })
				.setEditTextBShow(" b ").setCustomCheckBox("记住", true);
		d.setOnOKClickListener(ok::add).setOnCancelClickListener(cancel::add).show();

		d.findViewById(R.id.custom_dialog_input1_more).performClick(); // input 1's pick list
		// Item 1 of the pick list is y, which replaces a in the first input.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		d.findViewById(R.id.custom_dialog_ok).performClick();
		// The second input's spaces are trimmed; the checkbox state is passed as text.
		assertArrayEquals(new String[] { "y", "b", "true" }, ok.get(0));
		// OK closes the dialog.
		assertFalse(d.isShowing());

		// The inputs keep their values when the dialog is shown again.
		d.show();
		((CheckBox) d.findViewById(R.id.custom_dialog_check)).setChecked(false);
		d.findViewById(R.id.custom_dialog_cancel).performClick();
		assertArrayEquals(new String[] { "y", "b", "false" }, cancel.get(0));
		// Cancel does not call the OK listener.
		assertEquals(1, ok.size());
	}

	/** The caller's input bar: InputCom leaves its views to the subclass. */
	static class InputBar extends InputCom {
		InputBar(Context c) {
			super(c);
			mEditText = new EditText(c);
			mFaceSelectView = new FaceSelectView(c);
		}
	}

	/** 480 px wide: 6 faces a row, 3 rows, so 18 a page and 2 pages. */
	@Test
	@Config(qualifiers = "w480dp-h800dp-port-mdpi")
	public void faceClickReportsItsPositionAndLeadsTheInputText() {
		Activity act = Robolectric.setupActivity(Activity.class);
		InputBar bar = new InputBar(act);
		FaceSelectView faces = bar.mFaceSelectView;
		// Connects the face grid to the bar's own click listener, as the bar's owner would.
		faces.setOnItemClickListener(bar.mFaceIconClickListener);
		WorkspaceView pages = (WorkspaceView) faces.getChildAt(0);
		// Two face pages at this screen size, as in the method's comment.
		assertEquals(2, pages.getChildCount());
		bar.mEditText.setText("你好");

		((GridView) pages.getChildAt(1)).performItemClick(null, 2, 2);
		// The picked face tag goes in front of the existing text.
		assertEquals("[送花]你好", bar.getContent());
		assertEquals(21, bar.getFaceId());
		((GridView) pages.getChildAt(1)).performItemClick(null, 13, 13); // the last face replaces it
		// A second pick replaces the leading tag instead of adding another.
		assertEquals("[囧囧]你好", bar.getContent());
		// getContentNoFace drops the leading tag.
		assertEquals("你好", bar.getContentNoFace());
		assertEquals(35, bar.getFaceId());
	}

	/** Face pages shown from page 2 before the first layout: a drag starts there, and a cancel settles it. */
	@Test
	public void facePageDragStartsFromShownPageAndCancelSettles() {
		Activity act = Robolectric.setupActivity(Activity.class);
		WorkspaceView pages = (WorkspaceView) new FaceSelectView(act).getChildAt(0);
		// Page 2 is selected before any layout has happened.
		pages.setCurrentScreen(1);
		pages.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		pages.layout(0, 0, 480, 300);
		long t = SystemClock.uptimeMillis();
		// DOWN, two MOVEs to the same point, then CANCEL; the first MOVE is 100 px to the right.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 100, 0));
		// The drag starts from page 2's offset: 480 - 100 = 380.
		assertEquals(380, pages.getScrollX());
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, 200, 100, 0));
		// Two seconds is enough time for the settle scroll to finish.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// computeScroll applies the scroller's final position, which is page 2 at 480.
		pages.computeScroll();
		assertEquals(480, pages.getScrollX());
	}

	private static void swipe(TouchManager tm, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// DOWN, a MOVE halfway, then UP, all within 40 ms.
		tm.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		tm.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		tm.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void touchManagerReportsLeftAndRightFlingsAndLongPress() {
		final List<String> got = new ArrayList<String>();
		TouchManager tm = new TouchManager();
		tm.setOnFilpListener(new TouchManager.OnFilpListener() {
			public void flipRight() {
				got.add("right");
			}

			public void flipLeft() {
				got.add("left");
			}
		});
		tm.setOnLongPress(e -> got.add("long"));
		// 400 to 100 moves left by 300 px, which reports left; the next swipe reports right.
		swipe(tm, 400, 100);
		swipe(tm, 100, 400);
		swipe(tm, 100, 250); // shorter than 200 px
		long t = SystemClock.uptimeMillis();
		// A DOWN with no UP, held for one second of looper time, fires the long press.
		tm.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The short swipe adds nothing, so only three events are recorded.
		assertEquals(Arrays.asList("left", "right", "long"), got);
	}
}

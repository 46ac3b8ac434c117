/*
 * Inflates rating_bar_a into itself and sets up its RatingBar from XML attributes. Only the
 * AttributeSet constructor exists, so it is meant for layouts.
 */
package solrano.coustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.solrano.ads.R;

/**
 * 星级条（布局 rating_bar_a）。布局属性：numStar 星数，numLightUp 点亮数，isIndicator 只作指示
 */
public class RatingBarA extends LinearLayout {
	public RatingBar mRatingBar;

	public RatingBarA(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.rating_bar_a, this);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarA);
		// Defaults when an attribute is absent are 5 stars, rating 0 and indicator only, so a bare
		// tag gives an empty five-star bar that cannot be changed by touch.
		mRatingBar.setNumStars(a.getInt(R.styleable.RatingBarA_numStar, 5));
		mRatingBar.setRating(a.getFloat(R.styleable.RatingBarA_numLightUp, 0));
		mRatingBar.setIsIndicator(a.getBoolean(R.styleable.RatingBarA_isIndicator, true));
		a.recycle();
	}
}

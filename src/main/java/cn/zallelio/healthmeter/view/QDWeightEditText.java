/*
 * An EditText that undoes any edit leaving its text outside a weight format. The format is an
 * optional plus sign, a number without a leading zero (or exactly "0" or "0."), and at most two
 * decimals. The check runs in onTextChanged with the same rule for kg and lb, and a null type
 * turns filtering off.
 */
package cn.zallelio.healthmeter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import cn.zallelio.healthmeter.entity.WeightType;

/**
 * 此类用于屏蔽除开数字以外的内容，最多保留两位小数
 */
public class QDWeightEditText extends EditText {

	private static final String TAG = "QDWeightEditText";

	/**
	 * "+5", "0.", "12.34" match; "012" and "12.345" do not.
	 */
	private static final String REGS_ = "^[+]?(([1-9]\\d*[.]?)|(0[.])|0$)(\\d{0,2})?$";
	
	private WeightType wType = WeightType.kg;

	public QDWeightEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QDWeightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDWeightEditText(Context context) {
		super(context);
	}

	public void setWeightType(WeightType wType) {
		System.out.println("type=" + wType);
		this.wType = wType;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		Log.d(TAG, "text=" + text + " start=" + start + " lengthBefore=" + lengthBefore + " lengthAfter=" + lengthAfter);
		if (wType != null) {
			Log.d(TAG, "type=" + wType.toString());
			switch (wType) {
			case kg:
				// Empty text skips the check, so the field can be cleared.
				if (text.length() >= 1) {
					Log.d(TAG, "text.toString().matches(REGS)=" + text.toString().matches(REGS_));
					if (!text.toString().matches(REGS_)) {
						// Removes just the inserted characters: typing 5 after "12.34" yields
						// "12.34" again. setText re-enters onTextChanged, and the restored text
						// matches, so the recursion stops.
						setText(text.subSequence(0, start) + "" + text.subSequence(start + lengthAfter, text.length()));
						// setText moves the cursor, so it is placed back at the end.
						setSelection(getText().length());
					}
					if (text.toString().indexOf(":")>=0) {
						setText(text.subSequence(0, start) + "" + text.subSequence(start + lengthAfter, text.length()));
						setSelection(getText().length());
					}
				}
				break;
			// Same rule as kg.
			case lb:
				if (text.length() >= 1) {
					Log.d(TAG, "text.toString().matches(REGS_)=" + text.toString().matches(REGS_));
					if (!text.toString().matches(REGS_)) {
						setText(text.subSequence(0, start) + "" + text.subSequence(start + lengthAfter, text.length()));
						setSelection(getText().length());
					}
					if (text.toString().indexOf(":")>=0) {
						setText(text.subSequence(0, start) + "" + text.subSequence(start + lengthAfter, text.length()));
						setSelection(getText().length());
					}
				}
				break;
			default:
				break;
			}
		}
	}
}

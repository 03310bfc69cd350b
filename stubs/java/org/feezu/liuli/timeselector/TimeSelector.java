// Stand-in for the TimeSelector library (org.feezu.liuli.timeselector): only what this app calls.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with year/month/day (and in YMDHM mode hour/minute) wheels limited to the range
 * start..end (both "yyyy-MM-dd HH:mm"). It opens on the end time; confirming hands the choice
 * to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /** Calendar fields in wheel order: year, month, day, hour, minute. */
    private static final int FIELDS = 5;

    private final Context mContext;
    private final ResultHandler mHandler;
    private final int[] mStart;
    private final int[] mEnd;
    private final int[] mSelected;
    private final int[] mLow = new int[FIELDS];
    private MODE mMode = MODE.YMDHM;
    private WheelView<String>[] mWheels;
    private boolean mUpdating;

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD, YMDHM
    }

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
        mSelected = mEnd.clone();
    }

    private static int[] parse(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a " + FORMAT + " date: " + date, e);
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public void setMode(MODE mode) {
        mMode = mode;
    }

    /** The wheels here never wrap around, which is what false asks for. */
    public void setIsLoop(boolean isLoop) {
    }

    @SuppressWarnings("unchecked")
    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(mContext);
        TextView cancel = button("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        TextView sure = button("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(mContext);
        int shown = mMode == MODE.YMD ? 3 : FIELDS;
        mWheels = new WheelView[shown];
        for (int i = 0; i < shown; i++) {
            final int field = i;
            // No wheel is ever set to loop, so setIsLoop(true) has no effect here, while the
            // library's wheels wrap around when given true.
            mWheels[i] = new WheelView<String>(mContext);
            mWheels[i].setWheelAdapter(new TextWheelAdapter());
            mWheels[i].setSkin(WheelView.Skin.Holo);
            mWheels[i].setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int position, String s) {
                    if (!mUpdating) {
                        mSelected[field] = mLow[field] + position;
                        update(field + 1);
                    }
                }
            });
            wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        update(0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mHandler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                        mSelected[0], mSelected[1], mSelected[2], mSelected[3], mSelected[4]));
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(gravity);
        button.setText(text);
        return button;
    }

    /** Re-limits fields from `from` on to the range, given the fields before them. */
    private void update(int from) {
        mUpdating = true;
        for (int field = from; field < FIELDS; field++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int i = 0; i < field; i++) {
                atStart &= mSelected[i] == mStart[i];
                atEnd &= mSelected[i] == mEnd[i];
            }
            int low = atStart ? mStart[field] : field <= 2 ? 1 : 0;
            int high = atEnd ? mEnd[field] : field == 1 ? 12 : field == 2 ? daysIn(mSelected[0], mSelected[1])
                    : field == 3 ? 23 : 59;
            mLow[field] = low;
            mSelected[field] = Math.max(low, Math.min(high, mSelected[field]));
            if (field < mWheels.length) {
                List<String> values = new ArrayList<String>();
                for (int v = low; v <= high; v++) {
                    values.add(field == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v));
                }
                mWheels[field].setWheelData(values);
                mWheels[field].setSelection(mSelected[field] - low);
            }
        }
        mUpdating = false;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static class TextWheelAdapter extends BaseWheelAdapter<String> {
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setText(mList.get(position));
            return text;
        }
    }
}

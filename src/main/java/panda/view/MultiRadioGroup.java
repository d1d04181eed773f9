/*
 * Builds rows of tappable TextViews from labels, rowNum per row, with filler views padding out the
 * last row. It marks the selected view by swapping between two background drawables. The first
 * label starts selected after each setLabels. A tap or setCheck restyles every view through check
 * and records the selection, and a tap also reports the label to onItemClick. getSelect returns
 * the selected label, and getValue maps it to its 1-based position in ratings.
 */
package panda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.R;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class MultiRadioGroup extends LinearLayout {

    private LayoutAdapterManager adapterManager;
    private Context mContext;
    private boolean isShowSelectState = true;
    private TextView selectTextView;
    /**
     * getValue matches the selected tag against these entries, so it yields a value only when the
     * labels come from this array; the field is public and can be replaced.
     */
    public String[] ratings = {"不知所云", "随便看看", "值得一看", "不容错过", "经典必看"};

    private String stringFormat = "%s";
    private int rowNum = 3;
    private int textSize = 14;
    private int textColor = Color.parseColor("#f4961c");
    /**
     * Applied when rows are built and in check; changing either drawable restyles nothing until
     * one of those runs.
     */
    private int SelectBackground = R.drawable.android_reader_rounded_rectangle_f9f8f7;
    private int NormalBackground = R.drawable.android_reader_rounded_rectangle_bbbbbb;
    /**
     * Views are kept in label order, so setCheck(i) selects labels[i]; setLabels clears the list
     * before rebuilding.
     */
    private List<TextView> textViews = new ArrayList<TextView>();
    private String[] labels = new String[]{};
    private int H = 28;

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public int getH() {
        return H;
    }

    public void setH(int h) {
        this.H = h;
    }

    private void init(Context context) {
        this.mContext = context;
        adapterManager = new LayoutAdapterManager().init(context);
        setOrientation(VERTICAL);
    }

    private void LoadRadioButton() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        for (int i = 0; i < labels.length; i++) {
            TextView view = new TextView(mContext);
            // The first label is preselected on every build, so getSelect and getValue have a view
            // to read once any labels are set.
            if (i == 0)
                selectTextView = view;
            view.setBackgroundResource(i == 0 ? SelectBackground : NormalBackground);
            view.setTextSize(adapterManager.getFontSize(textSize));
            view.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
            view.setTextColor(textColor);
            view.setText(String.format(stringFormat, labels[i]));
            view.setTag(labels[i]);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(clickListener);
            linearLayout.addView(view);
            textViews.add(view);
            // The fourth argument is 0 for the first cell of each row (i = 0, 3, 6 with rowNum 3)
            // and 5 for the others.
            adapterManager.add(new LayoutInformation(view, 0, H, i % rowNum == 0 ? 0 : 5, 5, 0, 0, LayoutInformation.L).setWeight(1));
            if ((i + 1) % rowNum == 0 || i == labels.length - 1) {
                if (i == labels.length - 1) {
                    // With 5 labels and rowNum 3, 5 % 3 = 2, giving 3 - 2 = 1 filler; rowNum must
                    // be above zero.
                    int addspan = labels.length % rowNum == 0 ? 0 : rowNum - labels.length % rowNum;
                    for (int j = 0; j < addspan; j++) {
                        View filler = new View(mContext);
                        linearLayout.addView(filler);
                        adapterManager.add(new LayoutInformation(filler, 0, 1, 5, 0, 0, 0,
                                LayoutInformation.L).setWeight(1));
                    }
                }
                addView(linearLayout);
                adapterManager.add(new LayoutInformation(linearLayout, -1, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, LayoutInformation.L));
                linearLayout = new LinearLayout(mContext);
            }
        }
    }

    public interface onItemClick {
        void ItemClick(String str);
    }

    /**
     * v must be a TextView. Every listed view except v gets the normal background. If v is not in
     * the list, none shows as selected yet selectTextView still becomes v, and an empty list
     * leaves selectTextView unchanged.
     */
    public void check(View v) {
        for (TextView view : textViews) {
            view.setBackgroundResource(view == v ? SelectBackground : NormalBackground);
            selectTextView = (TextView) v;
            // Padding is set again after each background swap, matching the vertical padding given
            // when the row was built.
            view.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
        }
    }

    /**
     * 得到评分对应值
     *
     * @return
     */
    public String getValue() {
        // selectTextView is null until a non-empty label array has been set, so calling this
        // earlier throws NullPointerException.
        String selecttext = selectTextView.getTag().toString();
        for (int i = 0; i < ratings.length; i++) {
            if (ratings[i].equals(selecttext)) {
                // A tag equal to ratings[2] returns "3"; a tag matching no entry returns null.
                return Integer.toString(i + 1);
            }
        }
        return null;
    }

    /**
     * 返回选中
     *
     * @return
     */
    public String getSelect() {
        String selecttext = selectTextView.getTag().toString();
        for (int i = 0; i < labels.length; i++) {
            // The tag is returned only if it is still among the current labels; otherwise the
            // result is null.
            if (labels[i].equals(selecttext)) {
                return selecttext;
            }
        }
        return null;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        removeAllViews();
        // Clearing keeps setCheck indices aligned with the new labels; selectTextView is
        // reassigned only when the new array is non-empty.
        textViews.clear();
        LoadRadioButton();
    }

    public String[] getLabels() {
        return labels;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    private onItemClick click;

    public onItemClick getClick() {
        return click;
    }

    public void setClick(onItemClick click) {
        this.click = click;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // check runs before the callback, so getSelect called inside ItemClick already sees
            // the new choice.
            check(v);
            if (click != null) {
                click.ItemClick(v.getTag().toString());
            }
        }
    };

    public int getSelectBackground() {
        return SelectBackground;
    }

    public void setSelectBackground(int selectBackground) {
        SelectBackground = selectBackground;
    }

    public int getNormalBackground() {
        return NormalBackground;
    }

    public void setNormalBackground(int normalBackground) {
        NormalBackground = normalBackground;
    }

    public void setCheck(int i) {
        // An index outside the current labels throws IndexOutOfBoundsException from the list.
        check(textViews.get(i));
    }

    public String getStringFormat() {
        return stringFormat;
    }

    public void setStringFormat(String stringFormat) {
        this.stringFormat = stringFormat;
    }

    public boolean isShowSelectState() {
        return isShowSelectState;
    }

    public void setShowSelectState(boolean isShowSelectState) {
        this.isShowSelectState = isShowSelectState;
        // Turning the state off copies NormalBackground into SelectBackground, so the selected
        // view looks like the others from the next check or build onward. Turning it on again
        // leaves SelectBackground as copied.
        if (!isShowSelectState)
            SelectBackground = NormalBackground;
    }
}

/*
 * Builds a vertical stack of rows of buttons, one per label, with rowNum buttons per row and empty
 * filler views padding out the last row. setLabels throws away the previous rows and rebuilds them
 * from the current format, text size, colour, height and row settings. Those setters therefore
 * take effect only on the next setLabels call. A click stores the clicked button's label as the
 * selection and passes it to the registered onItemClick.
 */
package panda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class ButtonGroup extends LinearLayout {

    private LayoutAdapterManager adapterManager;
    private Context mContext;
    private boolean isShowSelectState = true;
    private String stringFormat = "%s";
    /**
     * Must be above zero whenever setLabels runs with any labels, because LoadRadioButton takes
     * each index modulo this value.
     */
    private int rowNum = 3;
    private int textSize = 14;
    private int textColor = Color.parseColor("#f4961c");
    private String[] labels = new String[]{};
    /**
     * Height value handed to each button's LayoutInformation; it is read only while rows are being
     * built.
     */
    private int h = 28;

    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonGroup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Every button, filler and row container built below is registered with this manager, and
        // font size and padding are scaled through it.
        adapterManager = new LayoutAdapterManager().init(context);
        setOrientation(VERTICAL);
    }

    private void LoadRadioButton() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        for (int i = 0; i < labels.length; i++) {
            Button view = new Button(mContext);
            view.setBackgroundResource(R.drawable.login_button_bg);
            view.setTextSize(adapterManager.getFontSize(textSize));
            view.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
            view.setTextColor(textColor);
            // The shown text goes through stringFormat but the tag keeps the raw label. With
            // format "[%s]" and label "A", the button shows "[A]" while the selection and the
            // callback both see "A".
            view.setText(String.format(stringFormat, labels[i]));
            view.setTag(labels[i]);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(clickListener);
            linearLayout.addView(view);
            adapterManager.add(new LayoutInformation(view, 0, h, 5, 5, 5, 0, LayoutInformation.L).setWeight(1));
            // A row closes after every rowNum-th button or at the last label; with 7 labels and
            // rowNum 3, rows close at i = 2, 5 and 6.
            if ((i + 1) % rowNum == 0 || i == labels.length - 1) {
                if (i == labels.length - 1) {
                    // Fillers take the unused cells of the last row, with the same weight as the
                    // buttons, so that row still holds rowNum weighted cells. With 7 labels, 7 % 3
                    // = 1 gives 3 - 1 = 2 fillers; with 6 labels there are 0.
                    int addspan = labels.length % rowNum == 0 ? 0 : rowNum - labels.length % rowNum;
                    for (int j = 0; j < addspan; j++) {
                        View filler = new View(mContext);
                        linearLayout.addView(filler);
                        adapterManager.add(new LayoutInformation(filler, 0, 1, 5, 0, 5, 0,
                                LayoutInformation.L).setWeight(1));
                    }
                }
                addView(linearLayout);
                adapterManager.add(new LayoutInformation(linearLayout, -1, LayoutParams.WRAP_CONTENT, 10, 0, 10, 0, LayoutInformation.L));
                // Fresh container for the next row; the finished one is already attached to the
                // group.
                linearLayout = new LinearLayout(mContext);
            }
        }
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        // Old rows are removed before rebuilding; an empty array leaves the group with no rows at
        // all.
        removeAllViews();
        LoadRadioButton();
    }

    public interface onItemClick {
        void ItemClick(String str);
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

    /**
     * Stays empty until the first click, so getSelect returns "" before then.
     */
    private String selectString = "";
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stored before the callback runs, so getSelect called inside ItemClick already
            // returns the new label.
            selectString = v.getTag().toString();
            if (click != null) {
                click.ItemClick(v.getTag().toString());
            }
        }
    };

    public String getStringFormat() {
        return stringFormat;
    }

    public void setStringFormat(String stringFormat) {
        this.stringFormat = stringFormat;
    }

    public boolean isShowSelectState() {
        return isShowSelectState;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getSelect() {
        return selectString;
    }
}

/*
 * Anchored-popup form of the candidate text-size editor, with the same ratio-to-progress mapping,
 * preview and save flow as the dialog form. It is driven by CandidateSizeWindowSeekListener and
 * CandidateSizeWindowClickListener through this window's package-private fields. Views are found
 * in the contentView built by createContentView. loadSizes must run before bindViews, since the
 * progress conversion divides by stepSize.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;

/**
 * 类说明：候选栏字号编辑窗口
 *
 */
public class CandidateSizeChangeWindow extends AnchoredPopupWindow {
    private ImageView closeView;      //关闭弹窗
    TextView exampleView;    //示例字符
    SeekBar sizeBar;         //拖动调节栏
    private Button resetButton;             //重置按钮
    private Button confirmButton;             //确定按钮

    float baseSize;       //初始大小
    float currentSize;    //当前大小
    float stepSize;       //每次滑动量

    private View.OnClickListener clickHandler = new CandidateSizeWindowClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekHandler = new CandidateSizeWindowSeekListener(this);


    public CandidateSizeChangeWindow(Context context, View topView, int width, int height) {
        super(context, topView, width, height);
        loadSizes();
        bindViews();
    }

    /**
     * 加载初始字体大小并保存
     */
    private void loadSizes() {
        baseSize = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);
        currentSize = SettingActivity.getCandidateTextSize(context, baseSize);
        // Ratio per progress unit: for example, progress 10 gives 0.85 + 0.033 = 0.883 times
        // baseSize.
        stepSize = 0.0032999993F;
    }

    private void bindViews() {
        // Gives the area around the panel its own outside color before the controls are wired.
        setContainerBackground(context.getResources().getColor(R.color.candidateTextSizeChangePop_outside_bgcolor));
        closeView = (ImageView) contentView.findViewById(R.id.iv_popupWindowCandidateSizeChange_close);
        closeView.setOnClickListener(clickHandler);

        exampleView = (TextView) contentView.findViewById(R.id.tv_popupWindowCandidateSizeChange_example);
        exampleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);

        sizeBar = (SeekBar) contentView.findViewById(R.id.sb_popupWindowCandidateSizeChange_textSize);
        sizeBar.setOnSeekBarChangeListener(seekHandler);

        // With the saved size equal to baseSize this gives 45. The seek listener is attached
        // first, so the resulting change snaps currentSize to about 0.9985 times baseSize.
        int progress = (int) (((currentSize / baseSize) - 0.850f) / stepSize);
        sizeBar.setProgress(progress);

        resetButton = (Button) contentView.findViewById(R.id.btn_popupWindowCandidateSizeChange_reset);
        resetButton.setOnClickListener(clickHandler);

        confirmButton = (Button) contentView.findViewById(R.id.btn_popupWindowCandidateSizeChange_confirm);
        confirmButton.setOnClickListener(clickHandler);
    }


    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's layout attributes are not resolved against
        // a container here.
        return inflater.inflate(R.layout.popup_window_candidate_size_change, null);
    }

    public void showNow() {
        showCenteredWithDelay(0);
    }

    public void reloadSize() {

        baseSize = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);
        // Reloads both sizes while keeping stepSize. An unchanged progress triggers no seek
        // callback, so the sample text keeps its previous size.
        currentSize = SettingActivity.getCandidateTextSize(context, baseSize);

        if (sizeBar != null) {
            int progress = (int) (((currentSize / baseSize) - 0.850f) / stepSize);
            sizeBar.setProgress((int) progress);
        }
    }
}

/*
 * Dialog that lets the user pick the candidate text size on a seek bar and previews it on sample
 * text. It maps the ratio of the saved size to the resource base size onto a progress value.
 * CandidateSizeSeekListener turns progress back into currentSize, and CandidateSizeClickListener
 * saves currentSize on confirm; both read this dialog's package-private fields directly. loadSizes
 * must run before bindViews, because the progress conversion reads both sizes and divides by
 * stepSize.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseDialog;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;

/**
 * 类说明：候选栏字体调节弹窗
 *
 */
public class CandidateSizeChangePopup extends BaseDialog {
    private ImageView closeView;      //关闭弹窗
    TextView exampleView;    //示例字符
    SeekBar sizeBar;         //拖动调节栏
    private Button resetButton;             //重置按钮
    private Button confirmButton;             //确定按钮

    float baseSize;       //初始大小
    float currentSize;    //当前大小
    float stepSize;       //每次滑动量

    private View.OnClickListener clickHandler = new CandidateSizeClickListener( this );
    private SeekBar.OnSeekBarChangeListener seekHandler = new CandidateSizeSeekListener( this );


    public CandidateSizeChangePopup( Context context, int theme )
    {
        super( context, theme );
        setContentView( R.layout.popup_window_candidate_size_change );
        loadSizes();
        bindViews();
    }

    /**
     * 加载初始字体大小并保存
     */
    private void loadSizes()
    {
        baseSize = ResourceUtils.getDimension( context, R.dimen.scrollCandidate_textSize );
        currentSize = SettingActivity.getCandidateTextSize( context, baseSize );
        // Each progress unit adds this much to the size ratio, so progress 0 gives 0.85 times
        // baseSize and progress 45 gives about 0.9985 times baseSize.
        stepSize = 0.0032999993F;
    }

    /**
     * 初始化界面元素，注册监听器
     */
    private void bindViews()
    {
        closeView = ( ImageView ) findViewById( R.id.iv_popupWindowCandidateSizeChange_close );
        closeView.setOnClickListener( clickHandler );

        exampleView = ( TextView ) findViewById( R.id.tv_popupWindowCandidateSizeChange_example );
        exampleView.setTextSize( TypedValue.COMPLEX_UNIT_PX, currentSize );

        sizeBar = ( SeekBar ) findViewById( R.id.sb_popupWindowCandidateSizeChange_textSize );
        sizeBar.setOnSeekBarChangeListener( seekHandler );

        // Inverts the seek listener's formula. When the saved size equals baseSize, (1 - 0.85) /
        // 0.0033 is about 45.45 and truncates to 45. A size below 0.85 times baseSize gives a
        // negative value, which SeekBar clamps to its minimum.
        int progress = ( int ) ( ( ( currentSize / baseSize ) - 0.850f ) / stepSize );
        // The seek listener is already attached, so a change here rewrites currentSize to the
        // value rounded to a whole step and resizes the sample text.
        sizeBar.setProgress( progress );

        resetButton = ( Button ) findViewById( R.id.btn_popupWindowCandidateSizeChange_reset );
        resetButton.setOnClickListener( clickHandler );

        confirmButton = ( Button ) findViewById( R.id.btn_popupWindowCandidateSizeChange_confirm );
        confirmButton.setOnClickListener( clickHandler );

    }

    public void refresh()
    {
        // Re-reads both sizes but keeps stepSize. If the recomputed progress equals the current
        // one, SeekBar fires no change, so currentSize keeps the freshly loaded value and the
        // sample text is not resized.
        baseSize = ResourceUtils.getDimension( context, R.dimen.scrollCandidate_textSize );
        currentSize = SettingActivity.getCandidateTextSize( context, baseSize );

        if (sizeBar != null) {
            int progress = ( int ) ( ( ( currentSize / baseSize ) - 0.850f ) / stepSize );
            sizeBar.setProgress( progress );
        }
    }
}

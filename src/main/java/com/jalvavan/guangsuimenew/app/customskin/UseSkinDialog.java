package com.jalvavan.guangsuimenew.app.customskin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;

/**
 * Dialog with a title, a preview image and one button. Its button goes to
 * UseSkinDialogClickListener, which calls the listener set here, or cancels the dialog if none is
 * set.
 */
public class UseSkinDialog extends Dialog {
    SkinUseListener listener;

    private Context context;

    private TextView title;

    private Button button;

    private ImageView preview;

    private ImageLoader imageLoader;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it to the button.
     */
    private android.view.View.OnClickListener clickListener = new UseSkinDialogClickListener(
            this);

    public UseSkinDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.widget_use_skin_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.enabled_title);
        button = (Button) findViewById(R.id.enabled_skin_btn);
        button.setOnClickListener(clickListener);
        preview = (ImageView) findViewById(R.id.enabled_preview_image);
        imageLoader = ImageLoader.getInstance(context);
        // The default image is shown both while the preview loads and when loading fails.
        imageLoader.setLoadingImage(R.drawable.default_img);
        imageLoader.setErrorImage(R.drawable.default_img);
    }

    public void setListener(SkinUseListener listener) {
        this.listener = listener;
    }

    public void loadPreview(String path) {
        imageLoader.displayImage(preview, path);
    }

    /**
     * A blank title changes nothing, so the title's previous visibility and text stay as they
     * were.
     */
    public void setTitle(String t) {
        if (!StringUtils.isBlank(t)) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(t);
        }
    }
}

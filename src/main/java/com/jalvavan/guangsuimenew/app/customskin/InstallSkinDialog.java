/*
 * A dialog that inflates its own layout in the constructor and shows a message text set by
 * callers.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;

/**
 * 安装皮肤提示窗口
 */
public class InstallSkinDialog extends Dialog {
	/**
	 * 窗口消息显示文本
	 */
	private TextView messageView;
	
	/**
	 * 构造函数
	 * @param context 上下文环境
	 * @param theme 对话窗口样式
	 */
	public InstallSkinDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before bindViews runs, or findViewById finds no message view.
		setContentView(R.layout.widget_install_skin_dialog);
		bindViews();
	}

	/**
	 * 绑定窗口控件
	 */
	private void bindViews() {
		messageView = (TextView)findViewById(R.id.text_msg);
	}

	/**
	 * 设置窗口消息
	 * @param message 消息字符串
	 */
	public void setMessage(String message) {
		// Null or blank messages are ignored, so whatever text was shown before stays on screen.
		if (!StringUtils.isBlank(message)) {
			messageView.setText(message);
		}
	}
}

/*
 * Horizontal row of equal-width text buttons, one per channel name, where every button shares the
 * same plain-text message through the system chooser. setShareContent stores the link, title and
 * description used to build the message, and setCanShare must be set to true first, or taps do
 * nothing.
 */
package com.prinelio.lib_sharelogin.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Desc: 分享面板. 各分享渠道交给系统分享
 */
public class ShareLayout extends LinearLayout {
    private static final String[] CHANNELS = {"微信好友", "朋友圈", "QQ"};
    /**
     * False until setCanShare(true) is called, so a fresh layout ignores taps.
     */
    private boolean canShare;
    private String url;
    private String title;
    private String desc;

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String channel : CHANNELS) {
            TextView button = new TextView(context);
            button.setText(channel);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 32, 0, 32);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            // Zero width with weight 1 splits the row evenly among the three buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /**
     * @param logoUrl 分享图标, 系统分享不带图标
     */
    public void setShareContent(String url, String title, String desc, String logoUrl) {
        this.url = url;
        this.title = title;
        this.desc = desc;
    }

    /**
     * The channel that was tapped does not change what is sent: every button builds the same
     * intent.
     */
    private void share() {
        if (!canShare) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        getContext().startActivity(Intent.createChooser(send, title));
    }
}

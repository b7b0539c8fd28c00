package com.elletia.videomeganabadale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView that the play layouts inflate.
 */
public class COM_ELLETIA_CustomVideoView extends VideoView {
    public COM_ELLETIA_CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.elletia.videomeganabadale;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * State shared by the screens, and sizing against the 1080x1920 base the layouts are drawn for.
 */
public class COM_ELLETIA_Utils {
    public static int checkAds = 0;
    /** The video chosen for the editor. */
    public static String sVideoPath;
    /** 1 once a song has been cut into the app folder for the current video, else 0. */
    public static int isAudio = 0;
    /** What PlayActivity plays: 1 for outputVideo, 0 for creationList at position. */
    public static int playMode = 0;
    public static String outputVideo;
    public static ArrayList<String> creationList = new ArrayList<String>();
    public static int position = 0;

    /**
     * Sizes a view in a RelativeLayout from a 1080x1920 base to the screen. For example, 334 by 50
     * on a 720x1280 screen gives 222 by 33 px.
     */
    public static void SetUIRelative(Context context, View view, int w, int h) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (metrics.widthPixels * w) / 1080;
        params.height = (metrics.heightPixels * h) / 1920;
        view.setLayoutParams(params);
    }

    /** The app folder, external storage / app_name, as SelectVideoActivity.createFolder makes it. */
    public static String appFolder(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}

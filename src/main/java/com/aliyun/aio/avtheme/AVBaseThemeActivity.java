package com.aliyun.aio.avtheme;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the editor's screens: an AppCompat activity, so that they can host fragments, pagers
 * and AppCompat dialogs.
 */
public class AVBaseThemeActivity extends AppCompatActivity {
}

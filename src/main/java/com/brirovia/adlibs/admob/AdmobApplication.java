package com.brirovia.adlibs.admob;

import android.app.Application;

/**
 * 広告ライブラリを使うアプリの Application
 */
public class AdmobApplication extends Application {
}

package com.brirovia.adlibs.openxad;

/**
 * OpenX バナーの設定値
 */
public class Const {

	/** ゲームがバナーに渡す領域の幅 (例: 640x150) */
	public static int canvasWidth = 640;

	/** ゲームがバナーに渡す領域の高さ */
	public static int canvasHeight = 150;

	/** サーバーが待ち時間を指定しない時のバナー切り替え間隔 (ミリ秒) */
	public static final int AD_INTERVAL = 30000;
}

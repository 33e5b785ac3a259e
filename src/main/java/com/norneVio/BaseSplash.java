/*
 * Abstract contract for opening a splash ad and handling back presses.
 */
package com.norneVio;

/**
 * 开场全屏广告画面的基类
 */
public abstract class BaseSplash {
	public abstract void openSplash(String strClassName, String strAppID, String strSplashPosID);
    protected abstract boolean onBackPressed();
}

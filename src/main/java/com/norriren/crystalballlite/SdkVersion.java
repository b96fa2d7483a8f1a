package com.norriren.crystalballlite;

import android.os.Build;

//Get the running SDK version, falling back to Build.VERSION.SDK where SDK_INT is unavailable
class SdkVersion{
	/**
	 * Computed once at class initialisation and fixed for the process.
	 */
	final static int sdkVersion = readSdkVersion();
	private static int readSdkVersion(){
		int sdkVersion;
		try{
		    sdkVersion = ApiCompat.getSdkInt();
		} catch (VerifyError e){
		    sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		}
		return sdkVersion;
	}
}

/*
 * Lazily created singleton that looks up string resources through the Context given on the first
 * getInstance call; contexts passed in later calls are ignored.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;

public class StringValuesRef {


    private static StringValuesRef mStringValuesRef;
    private static Context context;

    private StringValuesRef(){}

    public static StringValuesRef getInstance(Context mContext){
        if(mStringValuesRef==null) {
            context=mContext;
            mStringValuesRef = new StringValuesRef();
        }
        return mStringValuesRef;
    }

    public String getString(int resId){
        // Any failure, such as an unknown resId, returns an empty string instead of throwing.
        try{
            return context.getString(resId);
        }catch (Exception e){
            return "";
        }
    }
}

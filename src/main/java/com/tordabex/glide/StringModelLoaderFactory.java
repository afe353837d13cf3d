/*
 * Keeps the Context passed in and, on each call to b, returns a new StringModelLoader built with
 * it, typed from String models to InputStream data.
 */
package com.tordabex.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.o.n_2;
import com.bumptech.glide.load.o.o;
import com.bumptech.glide.load.o.r;

import java.io.InputStream;

public class StringModelLoaderFactory implements o<String, InputStream> {

    private Context context;

    public StringModelLoaderFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public n_2<String, InputStream> b(@NonNull r multiFactory) {
        return new StringModelLoader(context);
    }
}

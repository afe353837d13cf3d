/*
 * Keeps the Context it was built with; no other behaviour is defined here.
 */
package com.tordabex.glide;

import android.content.Context;

import com.bumptech.glide.load.o.n_2;

import java.io.InputStream;

/**
 * Glide loader for String models, built by StringModelLoaderFactory for its context.
 */
public class StringModelLoader implements n_2<String, InputStream> {

    private final Context context;

    public StringModelLoader(Context context) {
        this.context = context;
    }
}

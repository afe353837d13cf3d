/*
 * Checks that StringModelLoaderFactory, built with a null argument, yields a StringModelLoader
 * instance.
 */
package com.tordabex.glide;

import static org.junit.Assert.*;

import com.bumptech.glide.load.o.r;

import org.junit.Test;

public class StringModelLoaderFactoryTest {
    @Test
    public void buildsAStringLoader() {
        assertTrue(new StringModelLoaderFactory(null).b(new r()) instanceof StringModelLoader);
    }
}

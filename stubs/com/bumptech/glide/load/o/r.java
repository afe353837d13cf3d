// Stand-in for Glide's multi-model-loader factory (obfuscated name kept as the code writes it): the
// registry handed to a factory when it builds its loader.
package com.bumptech.glide.load.o;

public class r {
}

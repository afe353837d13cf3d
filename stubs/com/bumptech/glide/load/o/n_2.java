// Stand-in for Glide's model-loader interface (obfuscated name kept as the code writes it): the type a
// factory builds for a model type T giving data of type Y.
package com.bumptech.glide.load.o;

public interface n_2<T, Y> {
}

// Stand-in for Glide's model-loader factory interface (obfuscated name kept as the code writes it).
package com.bumptech.glide.load.o;

public interface o<T, Y> {
    n_2<T, Y> b(r multiFactory);
}

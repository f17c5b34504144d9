// Stand-in for Glide's load Options (served only as an AAR): no options are set here.
package com.bumptech.glide.load;

public final class Options {
}

// Stand-in for a Google Mobile Ads SDK internal (an ad service, not rebuilt): only what its callers use.
package com.google.android.gms.internal.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a class of the SDK's internals. */
@Target(ElementType.TYPE)
public @interface zzaef {
}

/*
 * Base contract for loaders that turn parameters into a result.
 */
package com.branonia.platform.net.loader;

public abstract class Loader<Params, Result> {
    public abstract Result start(Params... params);
}

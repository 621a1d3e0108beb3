/*
 * Fluent option holder for image loading with Glide. newShowOptions starts from a data-only disk
 * cache, no error or placeholder resource, no transformations, and
 * GlideConfig.sDefaultDecodeFormat for both decode formats. Each setter overwrites one field and
 * returns the same instance, so calls can be chained.
 */
package com.branonia.platform.utils;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ShowImageOptions {

    DiskCacheStrategy mDiskCacheStrategy = DiskCacheStrategy.DATA;
    /**
     * A null value means no resource was set; the boxed Integer keeps that case apart from any int
     * id.
     */
    Integer mError = null;
    Integer mPlaceHolder = null;
    Transformation[] mTransformation = null;
    DecodeFormat mDecodeFormat = GlideConfig.sDefaultDecodeFormat;
    DecodeFormat mErrorDecodeFormat = GlideConfig.sDefaultDecodeFormat;

    public static ShowImageOptions newShowOptions() {
        return new ShowImageOptions();
    }

    public ShowImageOptions setError(Integer error) {
        mError = error;
        return this;
    }

    public ShowImageOptions setPlaceHolder(Integer placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    /**
     * Calling this with no arguments stores an empty array, not null.
     */
    public ShowImageOptions setTransformation(Transformation... transformation) {
        mTransformation = transformation;
        return this;
    }

    public ShowImageOptions setDecodeFormat(DecodeFormat decodeFormat) {
        mDecodeFormat = decodeFormat;
        return this;
    }

    public ShowImageOptions setErrorDecodeFormat(DecodeFormat errorDecodeFormat) {
        mErrorDecodeFormat = errorDecodeFormat;
        return this;
    }
}

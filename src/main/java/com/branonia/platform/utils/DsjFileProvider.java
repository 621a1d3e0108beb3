/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app a provider class of its own.
 */
package com.branonia.platform.utils;

import androidx.core.content.FileProvider;

public class DsjFileProvider extends FileProvider {
}

/*
 * A FileProvider subclass that inherits all of its behaviour and adds nothing of its own.
 */
package com.branonia.platform.provider;

import androidx.core.content.FileProvider;

public class PullProvider extends FileProvider {}

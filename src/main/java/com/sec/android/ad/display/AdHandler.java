/*
 * Handler subclass that adds no behaviour of its own.
 */
package com.sec.android.ad.display;

import android.os.Handler;

public class AdHandler extends Handler
{
}

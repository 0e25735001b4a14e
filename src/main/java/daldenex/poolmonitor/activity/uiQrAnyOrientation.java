/*
 * Empty subclass of the barcode scanner's CaptureActivity that inherits all its behaviour
 * unchanged.
 */
package daldenex.poolmonitor.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class uiQrAnyOrientation extends CaptureActivity {}

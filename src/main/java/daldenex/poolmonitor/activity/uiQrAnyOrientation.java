package daldenex.poolmonitor.activity;

import daldenex.poolmonitor.components.ZXingEmbedded.barcodescanner.CaptureActivity;

/**
 * Adds nothing to CaptureActivity; all scanning behaviour is inherited unchanged.
 */
public class uiQrAnyOrientation extends CaptureActivity {}

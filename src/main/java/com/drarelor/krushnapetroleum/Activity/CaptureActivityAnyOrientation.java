/*
 * Barcode capture screen that inherits all behaviour from the library's CaptureActivity unchanged.
 */
package com.drarelor.krushnapetroleum.Activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {
}

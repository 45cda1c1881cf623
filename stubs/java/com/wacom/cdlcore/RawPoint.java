// Stand-in for the Wacom ink device library (CDL core, not served by any registry): a raw pen point.
// The app only names the type.
package com.wacom.cdlcore;

public class RawPoint {
}

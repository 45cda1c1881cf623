// Stand-in for the Epson ePOS2 SDK (not served by any registry): a receipt printer. The app only
// names the type.
package com.epson.epos2.printer;

public class Printer {
}
